/*
 * Defines shared string constants for the network layer: region level names, livestock type keys,
 * and relative request paths for each livestock type. Each type has the same six paths: fetching
 * daily data, adding a daily record, editing, listing monthly records, showing one record's
 * detail, and submitting the monthly report. Detail paths contain an {id} segment that must be
 * replaced with a record id before use. No path begins with a slash.
 */
package com.tornenor.main.net

/**
 * 常量池
 */
// Level
const val LEVEL_PROVINCE = "province"
/**
 * The level keys LEVEL_PROVINCE, LEVEL_CITY and LEVEL_AREA name the province, city and area tiers.
 */
const val LEVEL_CITY = "city"
const val LEVEL_AREA = "area"

// 基础模型
const val TYPE_COW = "cow"                  // 小牛犊
/**
 * Type keys are lowercase or camelCase exactly as written; callers comparing them must match case.
 */
const val TYPE_PIG = "pig"                  // 猪
const val TYPE_LAYER = "layer"              // 蛋鸡
const val TYPE_BEEFCATTLE = "beefCattle"    // 牛
const val TYPE_SHEEP = "sheep"              // 羊
const val TYPE_BROILER = "broiler"          // 肉鸡
const val TYPE_VILLAGEBREED = "villageBreed"// 村养
const val TYPE_OTHER = "other"              // 其他

// 获取账号权限
const val PATH_REPORT = "app/queryRole"

// 登出
const val PATH_SETTING_LOGOUT   = "appLoginOut"

// 牛犊
const val PATH_REPORT_COW_DAILY_GET = "farm/cowSon/appGetCows"
/**
 * Daily fetch and add for calves use the farm/cowSon prefix, while edit, list, detail and submit
 * use farm/cows.
 */
const val PATH_REPORT_COW_DAILY     = "farm/cowSon/add"
const val PATH_REPORT_COW_DAILY_EDIT = "farm/cows/edit"
const val PATH_REPORT_COW_MONTHLY_LIST = "farm/cows/list"
/**
 * {id} stays literal in the string, so a caller must substitute it; sending it unchanged requests
 * the placeholder itself.
 */
const val PATH_REPORT_COW_MONTHLY_DETAIL ="farm/cows/appDetail/{id}"
const val PATH_REPORT_COW_MONTHLY   = "farm/cows/reportSub"

// 猪
const val PATH_REPORT_PIG_DAILY_GET = "farm/pigson/appGetPigSon"
/**
 * Pig paths split the same way: pigson for daily work and pig for the rest.
 */
const val PATH_REPORT_PIG_DAILY     = "farm/pigson/add"
const val PATH_REPORT_PIG_DAILY_EDIT = "farm/pig/edit"
const val PATH_REPORT_PIG_MONTHLY_LIST = "farm/pig/list"
const val PATH_REPORT_PIG_MONTHLY_DETAIL ="farm/pig/appDetail/{id}"
const val PATH_REPORT_PIG_MONTHLY   = "farm/pig/reportSub"

// 蛋鸡
const val PATH_REPORT_LAYER_DAILY_GET   = "chook/appGetEggSon"
const val PATH_REPORT_LAYER_DAILY       = "chook/add"
const val PATH_REPORT_LAYER_DAILY_EDIT = "chook/edit"
const val PATH_REPORT_LAYER_MONTHLY_LIST = "chook/list"
const val PATH_REPORT_LAYER_MONTHLY_DETAIL = "chook/appDetail/{id}"
/**
 * The layer and broiler monthly submits end in "shangbao"; most other types end in "reportSub".
 */
const val PATH_REPORT_LAYER_MONTHLY     = "chook/shangbao"

// 牛
const val PATH_REPORT_BEEFCATTLE_DAILY_GET  = "farm/cattleSon/appGetCattle"
const val PATH_REPORT_BEEFCATTLE_DAILY      = "farm/cattleSon/add"
const val PATH_REPORT_BEEFCATTLE_DAILY_EDIT = "farm/cattle/edit"
const val PATH_REPORT_BEEFCATTLE_MONTHLY_LIST = "farm/cattle/list"
const val PATH_REPORT_BEEFCATTLE_MONTHLY_DETAIL  = "farm/cattle/appDetail/{id}"
const val PATH_REPORT_BEEFCATTLE_MONTHLY = "farm/cattle/reportSub"

// 羊
const val PATH_REPORT_SHEEP_DAILY_GET = "sheepson/appGetSheepCunLan"
const val PATH_REPORT_SHEEP_DAILY = "sheepson/add"
/**
 * Sheep daily paths use sheepson, while the other four use sheep1.
 */
const val PATH_REPORT_SHEEP_DAILY_EDIT  = "sheep1/edit"
const val PATH_REPORT_SHEEP_MONTHLY_LIST  = "sheep1/list"
const val PATH_REPORT_SHEEP_MONTHLY_DETAIL  = "sheep1/appDetail/{id}"
const val PATH_REPORT_SHEEP_MONTHLY  = "sheep1/reportSub"

// 肉鸡
const val PATH_REPORT_BROILER_DAILY_GET   = "broiler/appGetBroiler"
/**
 * Broiler paths all share the broiler prefix, so the order of these declarations has no effect.
 */
const val PATH_REPORT_BROILER_MONTHLY_LIST = "broiler/list"
const val PATH_REPORT_BROILER_DAILY = "broiler/add"
const val PATH_REPORT_BROILER_DAILY_EDIT = "broiler/edit"
const val PATH_REPORT_BROILER_MONTHLY_DETAIL = "broiler/appDetail/{id}"
const val PATH_REPORT_BROILER_MONTHLY = "broiler/shangbao"

// 村养
const val PATH_REPORT_VILLAGE_DAILY_GET = ""
/**
 * All village paths share the village/village prefix.
 */
const val PATH_REPORT_VILLAGE_DAILY = "village/village/add"
const val PATH_REPORT_VILLAGE_DAILY_EDIT = "village/village/edit"
const val PATH_REPORT_VILLAGE_MONTHLY_LIST = "village/village/list"
const val PATH_REPORT_VILLAGE_MONTHLY_DETAIL  = "village/village/appDetail/{id}"
const val PATH_REPORT_VILLAGE_MONTHLY   = "village/village/reportSub"

// 其他
const val PATH_REPORT_OTHER_DAILY_GET = ""
/**
 * Other-animal paths use the animals prefix with no farm segment.
 */
const val PATH_REPORT_OTHER_DAILY = "animals/add"
const val PATH_REPORT_OTHER_DAILY_EDIT = "animals/edit"
const val PATH_REPORT_OTHER_MONTHLY_LIST = "animals/list"
const val PATH_REPORT_OTHER_MONTHLY_DETAIL = "animals/appDetail/{id}"
const val PATH_REPORT_OTHER_MONTHLY = "animals/shangbao"
