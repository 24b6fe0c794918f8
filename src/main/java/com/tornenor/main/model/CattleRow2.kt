/*
 * Holds a department name paired with the rnCunlan and muCunlan integer values.
 */
package com.tornenor.main.model

data class CattleRow2(
    var deptName: String,
    var rnCunlan: Int,
    var muCunlan: Int
)
