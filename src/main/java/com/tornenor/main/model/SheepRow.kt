/*
 * Holds one report record of sheep counts, with two parallel sets of herd figures, prefixed m and
 * s, plus department, approval, status and audit fields.
 */
package com.tornenor.main.model

/**
 * Every property is a mutable var and non-null except createTime, so a row cannot be built without
 * a value for each other field. Data-class equality and hashCode cover all fields, so changing any
 * property changes both.
 */
data class SheepRow(
    var checkProcess: String,   //审批
    var createBy: String,
    var createTime: String?,    //创建时间
    var deptId: Int,
    var deptName: String,
    var id: Int,
    var mBulan: Int,
    var mChulan: Int,
    var mChulanwight: String,
    var mCunlan: Int,   //存栏
    var mMuyangcunlan: Int, //母羊存栏
    var mXinsheng: Int,   //新生
    var mDangyugouru: Int,   //当月购入
    var mDangyuchushou: Int,   //当月出售
    var mDangyuetaotai: Int,   //当月淘汰
    var parentId: Int,
    var remark: String,
    var reportMonth: Any,
    var reportType: String,
    var sBulan: Int,
    var sChulan: Int,
    var sChulanwight: String,
    var sCunlan: Int,   //存栏
    var sMuyangcunlan: Int, //母羊存栏
    var sXinsheng: Int,   //新生
    var sDangyugouru: Int,   //当月购入
    var sDangyuchushou: Int,   //当月出售
    var sDangyuetaotai: Int,   //当月淘汰
    var searchValue: Any,
    var status: String,
    var updateBy: Any,
    var updateTime: Any
)
