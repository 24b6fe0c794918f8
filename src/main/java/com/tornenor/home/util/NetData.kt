/*
 * Builds the positional request parameters for the audit and report flows of each breeding type,
 * and turns untyped real-time response items into typed row objects. Every obtain method branches
 * first on the type string and then on the shared level property (province, city or area, "area"
 * until reassigned), so its output depends on whatever level was last set. The list builders
 * return from and then level in two slots and use empty strings for unmatched types or levels,
 * while the status check returns a Boolean that is false when nothing matches. For real-time data,
 * transferRealTimeData first turns the raw list into Row entries in input order, and
 * transferRealTimeItemData then finds a department among those rows and converts the raw item at
 * the same position, through a Gson round trip, into the class chosen by type.
 */
package com.tornenor.home.util

import com.google.gson.Gson
import com.tornenor.base.model.ResultData
import com.tornenor.lib.xlog.Log
import com.tornenor.main.model.BroilerRow
import com.tornenor.main.model.CattleRow
import com.tornenor.main.model.ChookRow
import com.tornenor.main.model.CowRow
import com.tornenor.main.model.PigRow
import com.tornenor.main.model.Row
import com.tornenor.main.model.SheepRow

/**
 * 审核、上报相关的请求参数及数据转换
 */
object NetData {
    var gatherResultData: ResultData<Any>? = null

    // 当前级别：province / city / area
    var level = "area"

    /**
     * Each obtain method declares its own local from, which shadows this property inside the
     * method, so this value does not feed into any of the parameter lists built below.
     */
    var from = "0"

    /**
     * 获取 审核--待处理列表 的参数
     */
    fun obtainAuditWaitingListParams(type: String): List<String> {
        // The list always ends with exactly two entries, from at index 0 and level at index 1,
        // because the two add calls at the end run on every path; callers read the values by
        // position.
        val params = mutableListOf<String>()
        // 参数：from 类别  level 级别
        val from: String
        // These locals shadow the object's from and level properties; the add calls below only
        // compile because every branch, each else included, assigns both exactly once.
        val level: String
        // The outer branch picks the breeding type and the inner one the current level; for
        // example, type "pig" with level "area" yields ["1", "0"], while "pig" at "province"
        // yields ["3", ""].
        when (type) {
            "villageBreed" -> { // 社
                // The this. prefix is required here: inside the method the bare name level refers
                // to the local val, not to the shared property holding the current level.
                when (this.level) {
                    "province" -> {
                        from = "3"
                        level = ""
                    }
                    "area" -> {
                        from = "1"
                        level = ""
                    }
                    "city" -> {
                        from = "2"
                        level = "0"
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "beefCattle" -> { // 肉牛
                when (this.level) {
                    "province" -> {
                        from = "0"
                        level = ""
                    }
                    "area" -> {
                        from = "1"
                        level = ""
                    }
                    "city" -> {
                        // At city level beef cattle send an empty from with level "0", the reverse
                        // of the province case, where from is "0" and level is empty.
                        from = ""
                        level = "0"
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "pig" -> { // 猪
                when (this.level) {
                    "province" -> {
                        from = "3"
                        level = ""
                    }
                    "area" -> {
                        from = "1"
                        level = "0"
                    }
                    "city" -> {
                        from = "2"
                        level = "0"
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "cow" -> { // 奶牛
                // Dairy cows are the only type here whose level slot is filled at all three
                // levels: province and city both give ["0", "0"] and area gives ["0", "1"].
                when (this.level) {
                    "province" -> {
                        from = "0"
                        level = "0"
                    }
                    "area" -> {
                        from = "0"
                        level = "1"
                    }
                    "city" -> {
                        from = "0"
                        level = "0"
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "sheep" -> { // 羊
                when (this.level) {
                    "province" -> {
                        from = "0"
                        level = ""
                    }
                    "area" -> {
                        from = "1"
                        level = ""
                    }
                    "city" -> {
                        from = "0"
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "layer" -> { // 蛋鸡
                // Layers share one table with sheep, broilers and other: for the three known
                // levels from is "0" at province and city and "1" at area, and level stays empty.
                when (this.level) {
                    "province" -> {
                        from = "0"
                        level = ""
                    }
                    "area" -> {
                        from = "1"
                        level = ""
                    }
                    "city" -> {
                        from = "0"
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "broiler" -> { // 肉鸡
                when (this.level) {
                    "province" -> {
                        from = "0"
                        level = ""
                    }
                    "area" -> {
                        from = "1"
                        level = ""
                    }
                    "city" -> {
                        from = "0"
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "other" -> { // 其他
                when (this.level) {
                    "province" -> {
                        from = "0"
                        level = ""
                    }
                    "area" -> {
                        from = "1"
                        level = ""
                    }
                    "city" -> {
                        from = "0"
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            else -> {
                from = ""
                level = ""
            }
        }
        params.add(from)
        params.add(level)
        return params
    }

    /**
     * 获取 审核重要操作参数--通过/驳回等 的参数
     * isPass true：通过 false：驳回
     */
    fun obtainAuditActionParams(type: String, isPass: Boolean): List<String> {
        // Uses the same two-slot layout as the waiting-list parameters, but values may depend on
        // isPass, so a pass and a rejection of the same item can send different from and level
        // pairs.
        val params = mutableListOf<String>()
        // 参数：from 类别  level 级别
        val from: String
        val level: String
        // Example: "villageBreed" at "area" gives ["2", "1"] when isPass is true and ["0", "0"]
        // when false; at "province" the level slot stays empty either way, giving ["4", ""] or
        // ["2", ""].
        when (type) {
            "villageBreed" -> { // 社
                when (this.level) {
                    "province" -> {
                        from = if (isPass) {
                            "4"
                        } else {
                            "2"
                        }
                        level = ""
                    }
                    "area" -> {
                        from = if (isPass) {
                            "2"
                        } else {
                            "0"
                        }
                        // For villageBreed, beef cattle and pigs, area and city both send level
                        // "1" on pass and "0" on rejection, so the level slot alone does not tell
                        // those two levels apart.
                        level = if (isPass) {
                            "1"
                        } else {
                            "0"
                        }
                    }
                    "city" -> {
                        from = if (isPass) {
                            "2"
                        } else {
                            "1"
                        }
                        level = if (isPass) {
                            "1"
                        } else {
                            "0"
                        }
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "beefCattle" -> { // 肉牛
                when (this.level) {
                    "province" -> {
                        from = if (isPass) {
                            "4"
                        } else {
                            "2"
                        }
                        level = ""
                    }
                    "area" -> {
                        from = if (isPass) {
                            "1"
                        } else {
                            "0"
                        }
                        level = if (isPass) {
                            "1"
                        } else {
                            "0"
                        }
                    }
                    "city" -> {
                        from = if (isPass) {
                            "2"
                        } else {
                            "1"
                        }
                        level = if (isPass) {
                            "1"
                        } else {
                            "0"
                        }
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "pig" -> { // 猪
                when (this.level) {
                    "province" -> {
                        from = if (isPass) {
                            "4"
                        } else {
                            "2"
                        }
                        level = ""
                    }
                    "area" -> {
                        from = if (isPass) {
                            "1"
                        } else {
                            "0"
                        }
                        level = if (isPass) {
                            "1"
                        } else {
                            "0"
                        }
                    }
                    "city" -> {
                        from = if (isPass) {
                            "2"
                        } else {
                            "1"
                        }
                        level = if (isPass) {
                            "1"
                        } else {
                            "0"
                        }
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "cow" -> { // 奶牛
                when (this.level) {
                    "province" -> {
                        // For dairy cows at province level only from changes with isPass ("4" or
                        // "0"); level is fixed at "0".
                        from = if (isPass) {
                            "4"
                        } else {
                            "0"
                        }
                        level = "0"
                    }
                    "area" -> {
                        from = if (isPass) {
                            "2"
                        } else {
                            "0"
                        }
                        level = if (isPass) {
                            "1"
                        } else {
                            "0"
                        }
                    }
                    "city" -> {
                        // Dairy cows at city level invert the usual pairing: a pass sends ["3",
                        // "0"] and a rejection ["0", "1"], whereas villageBreed, beef cattle and
                        // pigs at city send level "1" on pass and "0" on rejection.
                        from = if (isPass) {
                            "3"
                        } else {
                            "0"
                        }
                        level = if (isPass) {
                            "0"
                        } else {
                            "1"
                        }
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "sheep" -> { // 羊
                when (this.level) {
                    "province" -> {
                        // For sheep, layers, broilers and other at province or city, a rejection
                        // leaves from empty, so the list is ["", ""], the same as the result for
                        // an unknown type or level.
                        from = if (isPass) {
                            "1"
                        } else {
                            ""
                        }
                        level = ""
                    }
                    "area" -> {
                        // At area level these four types send from "2" on pass and "0" on
                        // rejection, with level always empty.
                        from = if (isPass) {
                            "2"
                        } else {
                            "0"
                        }
                        level = ""
                    }
                    "city" -> {
                        from = if (isPass) {
                            "1"
                        } else {
                            ""
                        }
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "layer" -> { // 蛋鸡
                when (this.level) {
                    "province" -> {
                        from = if (isPass) {
                            "1"
                        } else {
                            ""
                        }
                        level = ""
                    }
                    "area" -> {
                        from = if (isPass) {
                            "2"
                        } else {
                            "0"
                        }
                        level = ""
                    }
                    "city" -> {
                        from = if (isPass) {
                            "1"
                        } else {
                            ""
                        }
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "broiler" -> { // 肉鸡
                when (this.level) {
                    "province" -> {
                        from = if (isPass) {
                            "1"
                        } else {
                            ""
                        }
                        level = ""
                    }
                    "area" -> {
                        from = if (isPass) {
                            "2"
                        } else {
                            "0"
                        }
                        level = ""
                    }
                    "city" -> {
                        from = if (isPass) {
                            "1"
                        } else {
                            ""
                        }
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "other" -> { // 其他
                when (this.level) {
                    "province" -> {
                        from = if (isPass) {
                            "1"
                        } else {
                            ""
                        }
                        level = ""
                    }
                    "area" -> {
                        from = if (isPass) {
                            "2"
                        } else {
                            "0"
                        }
                        level = ""
                    }
                    "city" -> {
                        from = if (isPass) {
                            "1"
                        } else {
                            ""
                        }
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            else -> {
                from = ""
                level = ""
            }
        }
        params.add(from)
        params.add(level)
        return params
    }

    /**
     * 获取 审核重要操作参数--通过/驳回等 的参数状态判断
     * true--点击事件有效
     * type 类型，status 当前审核状态 reportType 上报的类型
     */
    fun obtainAuditActionStatusParams(type: String, status: String, reportType: String): Boolean {
        // Starts false, so any type or level not matched below leaves the action treated as not
        // clickable; no else branches are needed because result is a var with a default, not a val
        // that must be assigned.
        var result = false
        when (type) {
            "villageBreed" -> { // 社
                when (this.level) {
                    "province" -> {
                        // True unless status is "3" and reportType is "0" at the same time; status
                        // "3" with reportType "1" gives true, while status "3" with reportType "0"
                        // gives false.
                        result = status != "3" || reportType != "0"
                    }
                    "area" -> {
                        // At area level reportType is ignored and only status "1" turns the action
                        // off.
                        result = status != "1"
                    }
                    "city" -> {
                        result = status != "2" || reportType != "0"
                    }
                }
            }
            "beefCattle" -> { // 肉牛
                when (this.level) {
                    "province" -> {
                        // Status "0" is the only value that blocks the action for beef cattle at
                        // province and city.
                        result = status != "0"
                    }
                    "area" -> {
                        // Beef cattle at area block only when status "1" and reportType "0" occur
                        // together.
                        result = status != "1" || reportType != "0"
                    }
                    "city" -> {
                        result = status != "0"
                    }
                }
            }
            "pig" -> { // 猪
                when (this.level) {
                    "province" -> {
                        // Pigs block on status "3" at province and on "0" at area, ignoring
                        // reportType; only at city does reportType matter.
                        result = status != "3"
                    }
                    "area" -> {
                        result = status != "0"
                    }
                    "city" -> {
                        result = status != "2" || reportType != "0"
                    }
                }
            }
            "cow" -> { // 奶牛
                when (this.level) {
                    "province" -> {
                        // Dairy cows at province and city block only the single combination of
                        // status "0" with reportType "0"; at area any status "0" blocks, whatever
                        // reportType is.
                        result = status != "0" || reportType != "0"
                    }
                    "area" -> {
                        result = status != "0"
                    }
                    "city" -> {
                        result = status != "0" || reportType != "0"
                    }
                }
            }
            "sheep" -> { // 羊
                // Sheep, layers, broilers and other follow one rule: status "0" blocks at province
                // and city, status "1" blocks at area, and reportType plays no part.
                when (this.level) {
                    "province" -> {
                        result = status != "0"
                    }
                    "area" -> {
                        result = status != "1"
                    }
                    "city" -> {
                        result = status != "0"
                    }
                }
            }
            "layer" -> { // 蛋鸡
                when (this.level) {
                    "province" -> {
                        result = status != "0"
                    }
                    "area" -> {
                        result = status != "1"
                    }
                    "city" -> {
                        result = status != "0"
                    }
                }
            }
            "broiler" -> { // 肉鸡
                when (this.level) {
                    "province" -> {
                        result = status != "0"
                    }
                    "area" -> {
                        result = status != "1"
                    }
                    "city" -> {
                        result = status != "0"
                    }
                }
            }
            "other" -> { // 其他
                when (this.level) {
                    "province" -> {
                        result = status != "0"
                    }
                    "area" -> {
                        result = status != "1"
                    }
                    "city" -> {
                        result = status != "0"
                    }
                }
            }
        }
        // Values are compared as exact strings, so a status such as "03" or " 0" counts as
        // different and returns true for any matched type and level.
        return result
    }

    /**
     * 获取 上报按钮跳转 的参数
     */
    fun obtainReportListParams(type: String): List<String> {
        val params = mutableListOf<String>()
        // 参数：from 类别  level 级别
        val from: String
        val level: String
        // "villageBreed" at "area" gives ["2", "1"], while beef cattle send that same pair only at
        // "city"; at "province" every type except dairy cows gets ["", ""].
        when (type) {
            "villageBreed" -> { // 社
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        from = "2"
                        level = "1"
                    }
                    "city" -> {
                        from = ""
                        level = "1"
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "beefCattle" -> { // 肉牛
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        from = ""
                        level = "1"
                    }
                    "city" -> {
                        from = "2"
                        level = "1"
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "pig" -> { // 猪
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        // Pigs send an empty from at both area and city, so only the level slot
                        // "1" distinguishes those cases from province.
                        from = ""
                        level = "1"
                    }
                    "city" -> {
                        from = ""
                        level = "1"
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "cow" -> { // 奶牛
                when (this.level) {
                    "province" -> {
                        from = "0"
                        level = "0"
                    }
                    "area" -> {
                        from = "2"
                        level = "1"
                    }
                    "city" -> {
                        // Dairy cows at city send ["3", "0"], the only case in this method where
                        // from is "3".
                        from = "3"
                        level = "0"
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "sheep" -> { // 羊
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        // For sheep, layers, broilers and other the level slot is empty at all
                        // levels; only from varies, "2" at area and "1" at city.
                        from = "2"
                        level = ""
                    }
                    "city" -> {
                        from = "1"
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "layer" -> { // 蛋鸡
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        from = "2"
                        level = ""
                    }
                    "city" -> {
                        from = "1"
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "broiler" -> { // 肉鸡
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        from = "2"
                        level = ""
                    }
                    "city" -> {
                        from = "1"
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "other" -> { // 其他
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        from = "2"
                        level = ""
                    }
                    "city" -> {
                        from = "1"
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            else -> {
                from = ""
                level = ""
            }
        }
        params.add(from)
        params.add(level)
        return params
    }

    /**
     * 获取 上报记录列表 的参数
     */
    fun obtainReportRecordsListParams(type: String): List<String> {
        // The second slot is always the empty string added at the end, so this list keeps the
        // two-entry shape of the other parameter lists while carrying only from.
        val params = mutableListOf<String>()
        // 参数：from 类别
        val from: String
        // No "cow" case exists in this switch, so dairy cows reach the outer else and get ["", ""]
        // just like an unknown type.
        when (type) {
            "villageBreed" -> { // 社
                when (this.level) {
                    "province" -> {
                        // Only the province level yields a non-empty from in this method: "4" for
                        // villageBreed, beef cattle and pigs, and "1" for sheep, layers, broilers
                        // and other.
                        from = "4"
                    }
                    "area" -> {
                        from = ""
                    }
                    "city" -> {
                        from = ""
                    }
                    else -> {
                        from = ""
                    }
                }
            }
            "beefCattle" -> { // 肉牛
                when (this.level) {
                    "province" -> {
                        from = "4"
                    }
                    "area" -> {
                        from = ""
                    }
                    "city" -> {
                        from = ""
                    }
                    else -> {
                        from = ""
                    }
                }
            }
            "pig" -> { // 猪
                when (this.level) {
                    "province" -> {
                        from = "4"
                    }
                    "area" -> {
                        from = ""
                    }
                    "city" -> {
                        from = ""
                    }
                    else -> {
                        from = ""
                    }
                }
            }
            "sheep" -> { // 羊
                when (this.level) {
                    "province" -> {
                        from = "1"
                    }
                    "area" -> {
                        from = ""
                    }
                    "city" -> {
                        from = ""
                    }
                    else -> {
                        from = ""
                    }
                }
            }
            "layer" -> { // 蛋鸡
                when (this.level) {
                    "province" -> {
                        from = "1"
                    }
                    "area" -> {
                        from = ""
                    }
                    "city" -> {
                        from = ""
                    }
                    else -> {
                        from = ""
                    }
                }
            }
            "broiler" -> { // 肉鸡
                when (this.level) {
                    "province" -> {
                        from = "1"
                    }
                    "area" -> {
                        from = ""
                    }
                    "city" -> {
                        from = ""
                    }
                    else -> {
                        from = ""
                    }
                }
            }
            "other" -> { // 其他
                when (this.level) {
                    "province" -> {
                        from = "1"
                    }
                    "area" -> {
                        from = ""
                    }
                    "city" -> {
                        from = ""
                    }
                    else -> {
                        from = ""
                    }
                }
            }
            else -> {
                from = ""
            }
        }
        params.add(from)
        params.add("")
        return params
    }

    /**
     * 获取 上报记录驳回重新上报列表 的参数
     */
    fun obtainReportRollbackListParams(type: String): List<String> {
        // Every type gets ["", ""] here except at area level, the only level with values for this
        // list.
        val params = mutableListOf<String>()
        // 参数：from 类别  level 级别
        val from: String
        val level: String
        when (type) {
            "villageBreed" -> { // 社
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        // At area level villageBreed, beef cattle and pigs send ["1", "0"], dairy
                        // cows send ["0", "1"], and sheep, layers, broilers and other send ["1",
                        // ""].
                        from = "1"
                        level = "0"
                    }
                    "city" -> {
                        from = ""
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "beefCattle" -> { // 肉牛
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        from = "1"
                        level = "0"
                    }
                    "city" -> {
                        from = ""
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "pig" -> { // 猪
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        from = "1"
                        level = "0"
                    }
                    "city" -> {
                        from = ""
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "cow" -> { // 奶牛
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        from = "0"
                        level = "1"
                    }
                    "city" -> {
                        from = ""
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "sheep" -> { // 羊
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        from = "1"
                        level = ""
                    }
                    "city" -> {
                        from = ""
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "layer" -> { // 蛋鸡
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        from = "1"
                        level = ""
                    }
                    "city" -> {
                        from = ""
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "broiler" -> { // 肉鸡
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        from = "1"
                        level = ""
                    }
                    "city" -> {
                        from = ""
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            "other" -> { // 其他
                when (this.level) {
                    "province" -> {
                        from = ""
                        level = ""
                    }
                    "area" -> {
                        from = "1"
                        level = ""
                    }
                    "city" -> {
                        from = ""
                        level = ""
                    }
                    else -> {
                        from = ""
                        level = ""
                    }
                }
            }
            else -> {
                // Unknown types yield ["", ""].
                from = ""
                level = ""
            }
        }
        params.add(from)
        params.add(level)
        return params
    }

    /*
     * 获取某一项的数据：在 rowsList 中找到 deptId 与 id 相同的位置，取 list 中同位置的数据并按类型转换
     * @param type 养殖的类型--猪/牛等
     * @param list 原始数据
     * @param rowsList 数据结构
     * @param id 部门id
     */
    fun transferRealTimeItemData(
        type: String,
        list: ArrayList<Any>,
        rowsList: ArrayList<Row>,
        id: String
    ): ResultData<Any>? {
        // Placeholder with code 0, an empty message and a bare Any() payload; it is what the
        // method returns whenever no converted item replaces it.
        var result = ResultData(0, "", Any())
        // Any empty input, an empty id included, returns null before the search, which callers can
        // tell apart from the placeholder result.
        if (list.isEmpty() || rowsList.isEmpty() || id.isEmpty()) {
            return null
        }
        var itemIndex = -1
        // Linear scan that stops at the first match, so if two rows share a deptId the earlier
        // position wins; deptId is compared through its toString form, so id must be formatted
        // exactly the same way.
        for ((index, item) in rowsList.withIndex()) {
            if (id == item.deptId.toString()) {
                itemIndex = index
                break
            }
        }
        // The index is found in rowsList but used to read list, so both lists must be in the same
        // order and list must be at least as long. When no deptId matches, itemIndex stays -1 and the
        // method returns the placeholder result with a bare Any() payload, not null.
        if (itemIndex in 0 until list.size) {
            // getBean picks the target class from type; "villageBreed", "other" and any unknown
            // type are parsed as PigRow.
            result = ResultData(0, "", getBean(list[itemIndex], type))
        }
        // If the payload reads back as null, the result is reset to the bare Any() placeholder so
        // the returned data field is not null.
        if (result.data == null) {
            result = ResultData(0, "", Any())
        }
        return result
    }

    /**
     * 实时 转换为统一的数据结构
     * rows 数据结构
     */
    fun transferRealTimeData(
        list: ArrayList<Any>
    ): ArrayList<Row> {
        // A fresh list is built on each call, and an empty input returns it empty rather than
        // null.
        val rowsList = arrayListOf<Row>()
        if (list.isEmpty()) {
            return rowsList
        }
        list.forEach {
            // On a conversion failure getRow hands back its placeholder Row, so that element
            // still gets an entry. Positions then stay lined up with the input list, which
            // transferRealTimeItemData relies on when it maps a row index back into the raw list.
            getRow(it)?.let { row ->
                rowsList.add(row)
            }
        }
        return rowsList
    }

    /**
     * 转换数据
     */
    private fun getBean(bean: Any, type: String): Any {
        // Starts as a bare Any(), so a failed conversion returns that object instead of throwing;
        // callers can only tell it from a typed row by its class.
        var data: Any = Any()
        try {
            val gson = Gson()
            // Serializing the item to JSON and parsing it back converts whatever structure the raw
            // response held into the typed class, as long as its field names match that class's
            // JSON names.
            val json = gson.toJson(bean)
            // Dairy cows map to CowRow, beef cattle to CattleRow and layers to ChookRow; there is
            // no "villageBreed" or "other" case, so those reach the else branch.
            data = when (type) {
                "beefCattle" -> { // 肉牛
                    gson.fromJson(json, CattleRow::class.java)
                }
                "cow" -> { // 奶牛
                    gson.fromJson(json, CowRow::class.java)
                }
                "pig" -> { // 猪
                    gson.fromJson(json, PigRow::class.java)
                }
                "layer" -> { // 蛋鸡
                    gson.fromJson(json, ChookRow::class.java)
                }
                "sheep" -> { // 羊
                    gson.fromJson(json, SheepRow::class.java)
                }
                "broiler" -> { // 肉鸡
                    gson.fromJson(json, BroilerRow::class.java)
                }
                else -> { // 猪
                    gson.fromJson(json, PigRow::class.java)
                }
            }
            // Logs each successfully converted object through the app's Log wrapper, once per
            // converted item.
            Log.i(data.toString())
        } catch (e: Exception) {
            // Exception subclasses, such as Gson parse failures, print their stack trace and leave
            // data as the bare Any(); other Throwables are swallowed silently by the next branch
            // with the same result.
            e.printStackTrace()
        } catch (e: Throwable) {
            // 其他错误时返回当前数据
        }
        // Returns the typed object on success, or the bare Any() when conversion threw.
        return data
    }

    /**
     * 转换数据
     */
    private fun getRow(bean: Any): Row? {
        // Placeholder Row of empty strings and a zero, returned unchanged when conversion throws.
        var row = Row("", 0, "", "", "", "", "")
        try {
            val gson = Gson()
            val json = gson.toJson(bean)
            // Same JSON round trip as getBean, but always into the common Row type whatever the
            // breeding type, so only the fields Row declares are kept.
            row = gson.fromJson(json, Row::class.java)
            Log.i(row.toString())
        } catch (e: Exception) {
            // Prints and swallows the failure as getBean does; the placeholder stays in row.
            e.printStackTrace()
        } catch (e: Throwable) {
            // 其他错误时返回当前数据
        }
        return row
    }
}
