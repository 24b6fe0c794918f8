/*
 * Pairs one CowRow with one CowsVO so both travel together as a single mutable value.
 */
package com.tornenor.main.model

data class CowData(
	var cows: CowRow,
	var cowsVO: CowsVO
)
