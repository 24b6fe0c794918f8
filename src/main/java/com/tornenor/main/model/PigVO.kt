/*
 * Holds fifteen values, all as Strings; szCunlan, mzChulan and fzCunlan share names with PigRow2's
 * Int fields.
 */
package com.tornenor.main.model

data class PigVO(
    var csFz: String,
    var csFzc: String,
    var csFzpz: String,
    var csHbmz: String,
    var csSfz: String,
    var csZz: String,
    var fzCunlan: String,
    var grHbmz: String,
    var grZdz: String,
    var grZsl: String,
    var mzChulan: String,
    var swZ: String,
    var szCunlan: String,
    var ttMz: String,
    var xsJzs: String
)
