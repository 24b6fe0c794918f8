/*
 * Holds one record's department, id, status, report type and phone; only createTime is mutable and
 * nullable.
 */
package com.tornenor.main.model

data class Row(
    var createTime: String?,
    val deptId: Int,
    val deptName: String,
    val id: String,
    val status: String,
    val reportType: String,
    val phonenumber: String,
)
