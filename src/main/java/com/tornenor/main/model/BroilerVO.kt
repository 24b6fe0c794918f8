/*
 * Holds the same five figures found in BroilerRow, all typed as String.
 */
package com.tornenor.main.model

data class BroilerVO(
    var byBulan: String,
    // 本月鹅只出栏量（只)
    var byChulan: String,
    // 鹅只出栏均重(斤)
    var byChulanwight: String,
    var byCunlan: String,
    // 其他处理量（只）
    var qitachushou: String,
)
