/*
 * First tree level; each element of children is one second-level node.
 */
package com.tornenor.login.model

data class AddressBeanItem(
    val children: List<Children>,
    val level: Int,
    val parentId: Int,
    val deptId: Int,
    val deptName: String,
    val id: Int,
    val name: String
)
