package com.tornenor.base.util

object TimeUtil {
    /**
     * "yyyy-MM-dd HH:mm:ss" gives "yyyy-MM-dd". Text without a time part is returned as it is.
     */
    fun getYMD(time: String): String {
        return time.trim().substringBefore(" ")
    }
}
