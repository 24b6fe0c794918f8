/*
 * Wraps code, msg, total and a list of Row; isSuccess is true only when code is 0.
 */
package com.tornenor.main.model

data class ReportMonthlyItemData(
    val code: Int,
    val msg: String,
    val rows: ArrayList<Row>,
    val total: Int
) {
    val isSuccess: Boolean
        get() = code == 0
}
