/*
 * Holds eight mutable string values together, with the value equality and copy of a data class.
 */
package com.tornenor.main.model

data class CowsVO(
    var cmDushu: String,
    var dyCsn: String,
    var dyGrn: String,
    var dyJnl: String,
    var dyTtn: String,
    var dyXsdn: String,
    var nzCunlan: String,
    var yzhNum: String,
)
