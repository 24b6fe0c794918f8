/*
 * Mutable data holder for counts, department and audit fields; data-class equality, hashing and
 * copy compare all eighteen constructor properties.
 */
package com.tornenor.main.model

/**
 * Only createTime accepts null; the Any-typed fields take any non-null value.
 */
data class TOtherAnimals(
        var byBorn: Int,
        var byChulan: Int,
        var checkFlag: Any,
        var createBy: String,
        var createTime: String?,
        var cunlanNum: Int,
        var deptId: Int,
        var deptName: String,
        var fanzhiNum: Int,
        var id: Int,
        var remark: String,
        var searchValue: Any,
        var shouru: String,
        var status: String,
        var typeName: String,
        var updateBy: Any,
        var updateTime: Any,
        var xid: Any
) {
}
