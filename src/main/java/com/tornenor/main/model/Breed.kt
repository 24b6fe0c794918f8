/*
 * Mutable record that pairs audit and department fields with a report type and a list of Detail
 * entries.
 */
package com.tornenor.main.model

/**
 * Only createTime is nullable; the Any-typed fields still reject null.
 */
data class Breed(
    var createBy: Any,
    var createTime: String?,
    var createUser: String,
    var deptId: Int,
    var deptName: String,
    var details: List<Detail>,
    var id: Int,
    var parentId: Any,
    var remark: Any,
    var reportType: String,
    var searchValue: Any,
    var status: String,
    var tvillageBreedDetailList: Any,
    var updateBy: Any,
    var updateTime: Any
)
