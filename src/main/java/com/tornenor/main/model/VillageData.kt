/*
 * Wraps one mutable Breed; equality and copy depend only on it.
 */
package com.tornenor.main.model

data class VillageData(
    var breed: Breed
) {
}
