/*
 * Same shape as ReportMonthlyItemData, but rows holds untyped Any elements, so each needs a cast
 * before use.
 */
package com.tornenor.main.model

data class ReportMonthlyItemData2(
    val code: Int,
    val msg: String,
    val rows: ArrayList<Any>,
    val total: Int
) {
    val isSuccess: Boolean
        get() = code == 0
}
