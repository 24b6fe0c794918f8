/*
 * Carries just a department name and its byCunlan count.
 */
package com.tornenor.main.model

data class BroilerRow2(
    var deptName :String,
    var byCunlan :Int
)
