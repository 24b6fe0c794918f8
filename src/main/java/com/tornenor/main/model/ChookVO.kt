/*
 * Carries five mutable String fields together, with value-based equality and copy from the data
 * class.
 */
package com.tornenor.main.model

data class ChookVO(
	var byBulan: String,
	var byCunlan: String,
	var byLayerCunlan: String,
	var eggChanliang: String,
	var fallNumber: String
)
