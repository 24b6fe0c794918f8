package com.tornenor.base.net

import android.content.Context
import android.content.SharedPreferences

/**
 * The login token, kept in SharedPreferences so that it outlives the screens. BaseApplication gives it its
 * context.
 */
object Token {
    private const val PREFERENCES_NAME = "token"
    private const val KEY_TOKEN = "token"

    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    fun setToken(token: String) {
        preferences.edit().putString(KEY_TOKEN, token).apply()
    }

    /** The stored token, or "" when there is none. */
    fun getToken(): String {
        return preferences.getString(KEY_TOKEN, "") ?: ""
    }
}
