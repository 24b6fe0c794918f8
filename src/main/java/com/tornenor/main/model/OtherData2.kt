/*
 * Like OtherData, but holds a list of TOtherAnimals beside a single TOtherAnimalsVO.
 */
package com.tornenor.main.model

import java.util.ArrayList

data class OtherData2(
    var tOtherAnimals: ArrayList<TOtherAnimals>,
    var tOtherAnimalsVO: TOtherAnimalsVO
)
