/*
 * Small lookups that turn a report type string into values the monthly-report flow needs: which
 * code means report and which means edit, and whether an entry can be clicked.
 */
package com.tornenor.main.net

object NetData {
    /**
     * 根据上报类型来处理不同的上报行为
     * type 当前是那种上报
     * return List<String>
     * {
     *      上报行为, // cow 为 "0", 其他为 "1"
     *      编辑行为, // cow 为 "1", 其他为 "0"
     *}
     */
    fun obtainMonthlyReportParams(type: String) : List<String> {
        // Index 0 is always the report value and index 1 the edit value; any type other than
        // "cow", including an empty one, takes the else branch.
        val params = ArrayList<String>()
        val reportIndex: String
        val editIndex: String
        when(type) {
            "cow" -> {
                reportIndex = "0"
                editIndex = "1"
            }
            else -> {
                reportIndex = "1"
                editIndex = "0"
            }
        }
        params.add(reportIndex)
        params.add(editIndex)
        return params
    }


    /**
     * @return true: 可点击状态
     */
    fun obtainMonthlyReportClickStatusParams(type: String, status: String, reportType: String) : Boolean {
        // All eight known types share one rule, so ("pig", "1") is clickable and ("pig", "0") is
        // not; an unrecognised type is never clickable.
        return when(type) {
            "cow" -> status != "0"
            "pig" -> status != "0"
            "layer" -> status != "0"
            "broiler" -> status != "0"
            "beefCattle" -> status != "0"
            "sheep" -> status != "0"
            "villageBreed" -> status != "0"
            "other" -> status != "0"
            else -> false
        }

    }


}
