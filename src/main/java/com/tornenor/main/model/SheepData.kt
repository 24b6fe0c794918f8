/*
 * Pairs a SheepRow with a SheepVO; either reference can be reassigned after construction.
 */
package com.tornenor.main.model

data class SheepData(var sheepSon: SheepRow, var sheepVO: SheepVO)
