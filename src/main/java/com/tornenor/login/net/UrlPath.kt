package com.tornenor.login.net

/*
 * 网络相关Url配置
 */

/**
 * 登录
 */
const val PATH_LOGIN = "appLogin"

/**
 * 注册
 */
const val PATH_REGISTER = "merchant/add"

/**
 * 获取上级单位树
 */
const val PATH_UNIT_UP = "system/dept/appDeptTree"

/**
 * 获取地区树
 */
const val PATH_AREA_ADDRESS = "system/area/appTree"

/**
 * 检查升级
 */
const val PATH_UPGREADE = "system/version/isUpdate"
