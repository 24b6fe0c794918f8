/*
 * Groups eight mutable string values in a data class with value-based equality and copy.
 */
package com.tornenor.main.model

data class CattleVO(
    var byChulanZl: String,
    var byDushu: String,
    var muCunlan: String,
    var rnBulan: String,
    var rnChulan: String,
    var rnCunlan: String,
    var rnChus: String,
    var rnTaot: String
)
