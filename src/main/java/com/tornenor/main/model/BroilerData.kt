/*
 * Pairs a BroilerRow with a BroilerVO in one mutable value object.
 */
package com.tornenor.main.model

data class BroilerData(
    var tBroiler: BroilerRow,
    var tBroilerVO: BroilerVO
)
