package com.tornenor.main.model

/**
 * Every figure is held as a String, unlike the Int counts in TOtherAnimals.
 */
data class TOtherAnimalsVO(
    var byBorn: String,  // 本年度出生
    var byChulan: String, // 本年度出栏
    var cunlanNum: String, // 累计存栏
    var fanzhiNum: String, // 累计年繁殖力
    var shouru: String,  // 年收入
    var typeName: String  // 畜禽名称
) {
}
