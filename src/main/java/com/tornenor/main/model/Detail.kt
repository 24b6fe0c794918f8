/*
 * Groups one record's mutable fields in a data class, with value-based equals, hashCode and copy.
 */
package com.tornenor.main.model

/**
 * Every parameter is non-null and has no default, so callers must supply each one; searchValue
 * accepts any type except null.
 */
data class Detail(
    var breedName: String,
    var chanliang: String,
    var chulanNum: Int,
    var createBy: String,
    var createTime: String,
    var cunlanNum: Int,
    var fanzhi: Int,
    var id: Int,
    var parentId: Int,
    var remark: String,
    var searchValue: Any,
    var shengzai: Int,
    var updateBy: String,
    var updateTime: String
)
