/*
 * Holds one cattle report record as a data class, so equals, hashCode, toString and copy are
 * generated from all constructor properties.
 */
package com.tornenor.main.model

/**
 * Every property is var, so changing one after using the row as a hash key changes its hash.
 */
data class CattleRow(
    var byChulanZl: String,
    var byDushu: Int,
    var cattleLid: Any,
    var cattleSid: Any,
    var cattleXid: Any,
    var createBy: String,
    var createTime: String?,
    var deptId: Int,
    var deptName: String,
    var id: String,
    var muCunlan: Int,
    var phonenumber: String,
    var remark: String,
    var reportTime: Any,
    var reportType: String,
    var rnBulan: Int,
    var rnChulan: Int,
    var rnCunlan: Int,
    var rnChus: Int,
    var rnTaot: Int,
    var searchValue: Any,
    var status: String,
    var updateBy: Any,
    var updateTime: Any,
    var userName: String
)
