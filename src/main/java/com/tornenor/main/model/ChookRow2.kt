/*
 * Holds a department name and two integer counts in a mutable data class compared by value.
 */
package com.tornenor.main.model

data class ChookRow2(var deptName: String, var byCunlan: Int, var byLayerCunlan: Int) {
}
