/*
 * Holds one mutable record whose generated equals, hashCode, toString and copy cover all
 * constructor properties.
 */
package com.tornenor.main.model

/**
 * Only createTime accepts null; the fields typed Any take any non-null value.
 */
data class CowRow(
    var cmDushu: Int,
    var createBy: String,
    var createTime: String?,
    var deptId: Int,
    var deptName: String,
    var dyCsn: Int,
    var dyGrn: Int,
    var dyJnl: String,
    var dyTtn: Int,
    var dyXsdn: Int,
    var id: String,
    var nzCunlan: Int,
    var parentId: Any,
    var phonenumber: String,
    var remark: String,
    var reportTime: Any,
    var reportType: String,
    var searchValue: Any,
    var status: String,
    var updateBy: Any,
    var updateTime: Any,
    var userName: String,
    var yzhNum: Int
)
