/*
 * Holds a mutable three-field record whose generated equality compares deptName, nzCunlan and
 * cmDushu.
 */
package com.tornenor.main.model

data class CowRow2(
    var deptName: String,
    var nzCunlan: Int,
    var cmDushu: Int
)
