package com.tornenor.base.model

/**
 * The server's answer envelope: {code, msg, data}.
 */
data class ResultData<out T>(
    val code: Int,
    val msg: String,
    val data: T
) {
    /**
     * Only code 0 is success.
     */
    val isSuccess: Boolean
        get() = code == 0
}
