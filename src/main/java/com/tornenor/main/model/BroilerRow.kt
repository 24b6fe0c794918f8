/*
 * Holds one broiler record as a mutable data class, mixing Int counts, String text and untyped Any
 * values.
 */
package com.tornenor.main.model

/**
 * Only createTime is nullable, so every other property must be supplied when constructing.
 */
data class BroilerRow(
    var byBulan: Int,
    var byChulan: Int,
    var byChulanwight: String,
    var byCunlan: Int,
    var qitachushou: Int,
    var checkFlag: Any,
    var createBy: String,
    var createTime: String?,
    var deptId: Int,
    var deptName: String,
    var id: Int,
    var remark: String,
    var searchValue: Any,
    var status: String,
    var updateBy: Any,
    var updateTime: Any,
    var xid: Any,
    var phonenumber: String
)
