package com.tornenor.main.model

//创建的原猪舍
data class PigData(
    var pigDetail: PigRow,
    var pigVO: PigVO,
)
