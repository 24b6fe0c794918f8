package com.tornenor.login.model

/**
 * @param isUpdate 0 no update, 1 forced update, 2 optional update
 */
data class UpgradeBean(
    val isUpdate: Int
)
