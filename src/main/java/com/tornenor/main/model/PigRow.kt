/*
 * Holds one pig-house report row as a mutable data class, which PigData carries as its pigDetail
 * alongside a PigVO.
 */
package com.tornenor.main.model

/**
 * No parameter has a default, so every field must be passed; only createTime accepts null, and the
 * Any fields take any non-null value.
 */
data class PigRow(
    var createBy: String,//创建人
    var createTime: String?,//创建时间
    var csFz: String,//存栏比,分娩-分娩出生
    var csFzc: String,
    var csFzpz: String,
    var csHbmz: Int,
    var csSfz: Int,
    var csZz: Int,
    var deptId: Int,//所在猪舍id
    var deptName: String,//所在猪舍名称
    var fzCunlan: Int,
    var grHbmz: Int,
    var grZdz: Int,
    var grZsl: Int,
    var id: String,
    var mzChulan: Int,
    var parentId: Any,
    var phonenumber: String,
    var remark: Any,
    var reportMonth: Any,
    var reportType: String,
    var searchValue: Any,
    var status: String,
    var swZ: Int,
    var swMz: Int,
    var swZz: Int,
    var swFz: Int,
    var szCunlan: Int,
    var ttMz: Int,
    var updateBy: Any,
    var updateTime: Any,
    var userName: String,//上传人
    var xsJzs: Int,
)
