package com.tornenor.lib.xlog

/**
 * The app's logger. It writes through android.util.Log when the level is FULL and stays silent when it is NONE.
 * The Application sets it up with init().
 */
object Log {
    private const val TAG = "XLog"

    enum class LogLevel {
        NONE, FULL
    }

    /** The settings chain that init() returns. */
    class Settings {
        internal var logLevel = LogLevel.FULL
        internal var methodCount = 2
        internal var showThreadInfo = true

        fun setLogLevel(logLevel: LogLevel): Settings {
            this.logLevel = logLevel
            return this
        }

        /** How many calling methods are written above each message. */
        fun setMethodCount(methodCount: Int): Settings {
            this.methodCount = methodCount
            return this
        }

        fun hideThreadInfo(): Settings {
            showThreadInfo = false
            return this
        }
    }

    private val settings = Settings()

    fun init(): Settings {
        return settings
    }

    fun i(message: String) {
        if (settings.logLevel == LogLevel.FULL) {
            android.util.Log.i(TAG, format(message))
        }
    }

    fun e(tag: String, message: String) {
        if (settings.logLevel == LogLevel.FULL) {
            android.util.Log.e(tag, format(message))
        }
    }

    /** Adds the thread name and the calling methods, as the settings ask. */
    private fun format(message: String): String {
        val builder = StringBuilder()
        if (settings.showThreadInfo) {
            builder.append("Thread: ").append(Thread.currentThread().name).append('\n')
        }
        val trace = Thread.currentThread().stackTrace
        val callerIndex = trace.indexOfLast { it.className == Log::class.java.name } + 1
        trace.drop(callerIndex).take(settings.methodCount).forEach { builder.append("at ").append(it).append('\n') }
        return builder.append(message).toString()
    }
}
