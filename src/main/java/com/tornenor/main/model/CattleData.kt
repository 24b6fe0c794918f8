/*
 * Bundles a CattleRow and a CattleVO into one mutable data object.
 */
package com.tornenor.main.model

data class CattleData(
    var beefCattle:CattleRow,
    // 牛VO对象
    var beefVO:CattleVO
)
