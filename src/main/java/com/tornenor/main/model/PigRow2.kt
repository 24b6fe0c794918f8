/*
 * Mutable row pairing a department name with three integer counts.
 */
package com.tornenor.main.model

data class PigRow2(
    var deptName: String,
    var szCunlan: Int,
    var mzChulan: Int,
    var fzCunlan: Int,
)
