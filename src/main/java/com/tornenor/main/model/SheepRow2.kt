/*
 * Holds one department's name and four Int counts as a mutable data class.
 */
package com.tornenor.main.model

data class SheepRow2(
    var deptName: String,
    var mCunlan: Int,
    var mMuyangcunlan: Int,
    var sCunlan: Int,
    var sMuyangcunlan: Int
)
