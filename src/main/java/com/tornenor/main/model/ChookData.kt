/*
 * Pairs one ChookRow with two ChookVO fields whose names differ only by case.
 */
package com.tornenor.main.model

data class ChookData(
    var tEggChook: ChookRow,
    var tEggChookVO: ChookVO,
    var tEggChookVo: ChookVO
)
