/*
 * Holds one record of integer counts, strings and identifiers as a mutable data class.
 */
package com.tornenor.main.model

data class ChookRow(
    var byBulan: Int,
    var byCunlan: Int,
    var byLayerCunlan: Int,
    var checkFlag: Any,
    var createBy: String,
    var createTime: String?,
    var deptId: Int,
    var deptName: String,
    var eggChanliang: String,
    var fallNumber: Int,
    var id: Int,
    var remark: String,
    var searchValue: Any,
    var status: String,
    var updateBy: Any,
    var updateTime: Any,
    var xid: Any
)
