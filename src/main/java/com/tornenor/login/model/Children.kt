/*
 * Second tree level, whose children list holds the third-level ChildrenX nodes.
 */
package com.tornenor.login.model

data class Children(
    val children: List<ChildrenX>,
    val level: Int,
    val parentId: Int,
    val deptId: Int,
    val deptName: String,
    val id: Int,
    val name: String
)
