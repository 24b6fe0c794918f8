package com.tornenor.main.model

/**
 * Pairs one TOtherAnimals with one TOtherAnimalsVO; both are required, non-null and reassignable.
 */
data class OtherData(
    var tOtherAnimals: TOtherAnimals,
    var tOtherAnimalsVO: TOtherAnimalsVO
)
