/*
 * Third tree level; its children are typed as Any, so deeper levels stay untyped.
 */
package com.tornenor.login.model

data class ChildrenX(
    val children: List<Any>,
    val level: Int,
    val parentId: Int,
    val deptId: Int,
    val deptName: String,
    val id: Int,
    val name: String
)
