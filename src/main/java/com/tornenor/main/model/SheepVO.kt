/*
 * Carries eighteen mutable String values, paired as m- and s- prefixed fields; data-class
 * equality, copy and toString cover all of them.
 */
package com.tornenor.main.model

/**
 * Unlike SheepRow2, mCunlan and its siblings here are Strings.
 */
data class SheepVO(
    var mBulan: String,
    var mChulan: String,
    var mChulanwight: String,
    var mCunlan: String,
    var mMuyangcunlan: String,
    var mXinsheng: String,
    var sBulan: String,
    var sChulan: String,
    var sChulanwight: String,
    var sCunlan: String,
    var sMuyangcunlan: String,
    var sXinsheng: String,
    var mDangyuchushou: String,
    var mDangyuetaotai: String,
    var mDangyugouru: String,
    var sDangyuchushou: String,
    var sDangyuetaotai: String,
    var sDangyugouru: String
)
