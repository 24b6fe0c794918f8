/*
 * Maps livestock report type keys such as "pig" or "villageBreed" to the labels, icons, tab lists
 * and form layouts that the report screens show. All state is fixed: it lives in the private
 * reportAllData and reportLevelData tables, plus literal maps built anew on each call, so the
 * methods can be called in any order. The reportAllData keys are the shared vocabulary.
 * checkReportItemData filters incoming keys against them, obtainReportItemData and
 * obtainReportTitle turn a key into its Chinese name, and obtainReportIndicatorName turns the same
 * key into an ordered section and row layout. The order of rows and sections comes from digit or
 * letter prefixes on sorted map keys, not from the order in which the entries are written.
 */
package com.tornenor.main.util

import android.content.res.Resources
import com.tornenor.main.R
import com.tornenor.main.model.ReportItemData
import java.util.SortedMap

/**
 * 报表相关的数据转化
 */
object ChangeData {

    // 报表上报
    const val REPORT_ITEM_REPORT = "报表上报";

    // 报表审核
    const val REPORT_ITEM_REVIEW = "报表审核";

    // 上报记录
    const val REPORT_ITEM_RECORDS = "上报记录";

    // 实时报表
    const val REPORT_ITEM_REALTIME = "实时报表";

    // 报表所有数据
    private val reportAllData: Map<String, String> =
        mapOf(
            "pig" to "生猪报表",
            "broiler" to "肉鸡报表",
            "layer" to "蛋鸡报表",
            "sheep" to "肉羊报表",
            "beefCattle" to "肉牛报表",
            "cow" to "奶牛报表",
            "other" to "其他动物",
            "villageBreed" to "行政村养殖报表"
        )

    // 【区县】【地市】【省厅】级别数据
    private val reportLevelData = listOf("area", "city", "province")


    /**
     * 验证【区县】 【地市】 【省厅】数据是否传递
     */
    fun checkLevelData(resultData: ReportItemData): Boolean {
        // An empty input cannot contain a level key, so false is returned before any scan.
        if (resultData.isEmpty()) return false
        // Collects only the first matching level key, because the break below stops the scan; the
        // list ends with zero or one element and serves only as a found flag.
        val listData = mutableListOf<String>()
        for (temp in resultData) {
            // reportLevelData holds "area", "city" and "province", and any one of them is enough:
            // ["pig", "city"] gives true, while ["pig", "cow"] gives false.
            if (reportLevelData.contains(temp)) {
                listData.add(temp)
                // Further matches could not change the result, so scanning stops at the first one.
                break
            }
        }
        // True exactly when one level key was found during the scan.
        return listData.isNotEmpty()
    }

    /**
     * 查询指定的 item 数据
     *
     * 参数 key
     *
     */
    fun obtainReportItemData(key: String): String? {
        // Returns null for any key not in reportAllData, e.g. "horse"; obtainReportTitle depends
        // on this lookup succeeding for every type except "villageBreed".
        return reportAllData[key]
    }

    /**
     * 验证对应的报表数据
     *
     * 返回传递数据中所有存在的报表 key
     */
    fun checkReportItemData(resultData: ReportItemData): ArrayList<String> {
        // The result keeps resultData's order and repeats a key as often as it occurs there; keys
        // outside reportAllData, such as the level keys "area" or "city", are dropped.
        val reportAllDataKeys = arrayListOf<String>()
        // Empty input returns a fresh empty list instead of reportAllDataKeys; both are empty, so
        // callers see the same result either way.
        if (resultData.isEmpty()) return ArrayList()
        for (temp in resultData) {
            // Matches against the English keys, not the Chinese names, so ["pig", "生猪报表"] yields
            // just ["pig"].
            if (reportAllData.containsKey(temp)) {
                reportAllDataKeys.add(temp)
            }
        }
        return reportAllDataKeys
    }

    /**
     * 获取所有的报表数据
     */
    fun obtainReportAllItemData(): List<String> {
        // mapOf keeps insertion order, so the list always reads pig, broiler, layer, sheep,
        // beefCattle, cow, other, villageBreed.
        return reportAllData.keys.toList()
    }


    /**
     * 获取 recycle view Item 对应的背景图片
     */
    fun obtainReportItemBackground(key: String): Int {
        // Keys outside the listed cases fall through to the same image that "villageBreed" uses,
        // so an unknown key still gets a picture instead of failing.
        return when (key) {
            // 肉牛
            "beefCattle" -> R.mipmap.icon_report_beef
            // 生猪
            "pig" -> R.mipmap.icon_report_pig
            //  鸡
            "broiler" -> R.mipmap.icon_report_hen
            //  蛋鸡
            "layer" -> R.mipmap.icon_report_egg
            // 羊
            "sheep" -> R.mipmap.icon_report_sheep
            // 奶牛
            "cow" -> R.mipmap.icon_report_cow
            // 其他
            "other" -> R.mipmap.icon_report_other
            // 行政村肉畜禽
            "villageBreed" -> R.mipmap.icon_report_goose
            // 默认
            else -> R.mipmap.icon_report_goose
        }
    }

    /**
     * 获取类别列表
     *
     * "villageBreed"、"other" -> ["月报填写", "月报上报"]
     *
     * 其他 -> ["实时报表", "月度报表"]
     */
    fun obtainReportItemCls(type: String): List<String> {
        // The returned labels are tab titles; the first entry of the else branch is
        // REPORT_ITEM_REALTIME, so callers can compare a selected tab against that constant.
        return when (type) {
            // 行政村、其他动物
            "villageBreed", "other" -> listOf(
                "月报填写",
                "月报上报"
            )
            else -> {
                // Every key other than "villageBreed" and "other" gets the real-time plus monthly
                // pair, unknown keys included.
                listOf(
                    REPORT_ITEM_REALTIME,
                    "月度报表",
                )
            }
        }
    }

    /**
     * 获取报表类别数据
     *
     * [REPORT_ITEM_REVIEW, REPORT_ITEM_REPORT, REPORT_ITEM_RECORDS]
     */
    fun obtainReportLevelItemCls(): List<String> {
        // The order is review, report, records; an index into this list does not line up with the
        // province list, where records is second.
        return listOf(
            REPORT_ITEM_REVIEW,
            REPORT_ITEM_REPORT,
            REPORT_ITEM_RECORDS
        )
    }

    /**
     * 获取省厅看 报表数据
     */
    fun obtainReportLevelProvinceItemCls(): List<String> {
        // Same as obtainReportLevelItemCls but without REPORT_ITEM_REPORT, which leaves review
        // followed by records.
        return listOf(REPORT_ITEM_REVIEW, REPORT_ITEM_RECORDS)
    }

    /**
     * 月度生猪报表 Item 数据
     *
     * ["xsJzs", "头"], ["grZsl", "头"], ["grZdz", "头"], ["grHbmz", "头"], ["csZz", "头"], ["csHbmz", "头"], ["csSfz", "头"], ["ttMz", "头"], ["swZ", "头"]
     */
    fun monthlyPigTableData(): SortedMap<String, List<String>> {
        // Uses the same sorted-key rule as obtainReportIndicatorName: the digit prefix sets row
        // order and each value is [field name, unit]. Here deaths are a single "swZ" row, while
        // the pig section there has separate death rows.
        return sortedMapOf(
            "0新生健仔数" to listOf("xsJzs", "头"),
            "1购入仔猪" to listOf("grZsl", "头"),
            "2购入中大猪" to listOf("grZdz", "头"),
            "3购入后备母猪" to listOf("grHbmz", "头"),
            "4出售仔猪" to listOf("csZz", "头"),
            "5出售后备母猪" to listOf("csHbmz", "头"),
            "6出售商品肥猪" to listOf("csSfz", "头"),
            "7淘汰母猪" to listOf("ttMz", "头"),
            "8死亡猪" to listOf("swZ", "头")
        )
    }

    /**
     * 月度生猪报表标题
     */
    fun monthlyPigTableKey(): String {
        // Matches the "1本月猪群流转情况" section key in obtainReportIndicatorName("pig"), digit prefix
        // included.
        return "1本月猪群流转情况"
    }

    /**
     * For a report type key, returns a map from section title to a map of row label and field
     * descriptor. For most types the descriptor is [request field name, unit], and "-" marks a
     * free-text remark that has no unit. Every level is built with sortedMapOf, so iteration
     * follows the natural String order of the keys, and the leading digit or letter of each label
     * fixes the on-screen order while staying part of the label text.
     */
    fun obtainReportIndicatorName(key: String): Map<String, Map<String, List<String>>> {
        // The keys handled here match the reportAllData keys; any other key reaches the else
        // branch.
        return when (key) {
            // 猪
            "pig" -> {
                // Sorting compares strings character by character, so "55月龄以上商品肥猪存栏" comes third,
                // after "1其中：…", because '5' > '1'. The two flow rows that share the prefix "9"
                // are ordered by their first differing character: 仔 (U+4ED4) is below 肥 (U+80A5),
                // so "9死亡仔猪数量" sorts before "9死亡肥猪数量".
                sortedMapOf(
                    "0存栏情况" to sortedMapOf(
                        "0生猪存栏" to listOf("szCunlan", "头"),
                        "1其中：能繁母猪存栏" to listOf("mzChulan", "头"),
                        "55月龄以上商品肥猪存栏" to listOf("fzCunlan", "头")
                    ),
                    "1本月猪群流转情况" to sortedMapOf(
                        "0新生健仔数" to listOf("xsJzs", "头"),
                        "1购入仔猪数量" to listOf("grZsl", "头"),
                        "2购入中大猪数量" to listOf("grZdz", "头"),
                        "3购入后备母猪数量" to listOf("grHbmz", "头"),
                        "4出售仔猪数量" to listOf("csZz", "头"),
                        "5出售后备母猪数量" to listOf("csHbmz", "头"),
                        "6出售商品肥猪数量" to listOf("csSfz", "头"),
                        "7淘汰母猪数量" to listOf("ttMz", "头"),
                        "8死亡母猪数量" to listOf("swMz", "头"),
                        "9死亡肥猪数量" to listOf("swFz", "头"),
                        "9死亡仔猪数量" to listOf("swZz", "头"),
                    ),
                    "2本月商品肥猪市场情况" to sortedMapOf(
                        "0出售肥猪平均价格" to listOf("csFz", "元/公斤"),
                        "1出售肥猪平均成本价" to listOf("csFzc", "元/公斤"),
                        "2出售肥猪平均活重" to listOf("csFzpz", "公斤"),
                    ),
                    "3备注" to sortedMapOf(
                        "3备注" to listOf("remark", "-")
                    )
                )
            }
            // 鸡
            "broiler" -> {
                // Each broiler section holds one row whose label equals the section title, so the
                // screen shows one field per section; the remark row uses "-" as its unit.
                sortedMapOf(
                    "0本月存栏数" to sortedMapOf(
                        "0本月存栏数" to listOf("byCunlan", "只")
                    ),
                    "1本月补栏数" to sortedMapOf(
                        "1本月补栏数" to listOf("byBulan", "只")
                    ),
                    "2本月出栏数" to sortedMapOf(
                        "2本月出栏数" to listOf("byChulan", "只")
                    ),
                    "3本月其他出售数量" to sortedMapOf(
                        "3本月其他出售数量" to listOf("qitachushou", "只")
                    ),
                    "4本月出栏总重量" to sortedMapOf(
                        "4本月出栏总重量" to listOf("byChulanwight", "公斤")
                    ),
                    "5备注" to sortedMapOf(
                        "5备注" to listOf("remark", "-")
                    )
                )
            }
            // 蛋鸡
            "layer" -> {
                // Uses the same one-row-per-section layout as broiler and reuses the byCunlan and
                // byBulan field names, so both forms send those request names.
                sortedMapOf(
                    "0存栏" to sortedMapOf(
                        "0存栏" to listOf("byCunlan", "只")
                    ),
                    "1其中:产蛋鸡存栏" to sortedMapOf(
                        "1其中:产蛋鸡存栏" to listOf("byLayerCunlan", "只")
                    ),
                    "2本月补栏数" to sortedMapOf(
                        "2本月补栏数" to listOf("byBulan", "只")
                    ),
                    "3本月出售鸡数量" to sortedMapOf(
                        "3本月出售鸡数量" to listOf("fallNumber", "只")
                    ),
                    "4本月鸡蛋产量" to sortedMapOf(
                        "4本月鸡蛋产量" to listOf("eggChanliang", "公斤")
                    ),
                    "5备注" to sortedMapOf(
                        "5备注" to listOf("remark", "-")
                    )
                )
            }

            // 羊
            "sheep" -> {
                // The sheep and goat sections carry parallel rows whose field names differ only in
                // the "m" or "s" prefix; in the remark section the inner label "0备注" differs from
                // its title "2备注".
                sortedMapOf(
                    "0绵羊" to sortedMapOf(
                        "0存栏" to listOf("mCunlan", "只"),
                        "1其中：能繁母羊存栏" to listOf("mMuyangcunlan", "只"),
                        "2当月新生羔羊数" to listOf("mXinsheng", "只"),
                        "3当月购入羔羊、架子羊" to listOf("mDangyugouru", "只"),
                        "4出栏数" to listOf("mChulan", "只"),
                        "5当月出售羔羊、架子羊" to listOf("mDangyuchushou", "只"),
                        "6当月淘汰数" to listOf("mDangyuetaotai", "只"),
                        "7出栏总重量" to listOf("mChulanwight", "公斤"),
                    ),
                    "1山羊" to sortedMapOf(
                        "0存栏" to listOf("sCunlan", "只"),
                        "1其中：能繁母羊存栏" to listOf("sMuyangcunlan", "只"),
                        "2当月新生羔羊数" to listOf("sXinsheng", "只"),
                        "3当月购入羔羊、架子羊" to listOf("sDangyugouru", "只"),
                        "4出栏数" to listOf("sChulan", "只"),
                        "5当月出售羔羊、架子羊" to listOf("sDangyuchushou", "只"),
                        "6当月淘汰数" to listOf("sDangyuetaotai", "只"),
                        "7出栏总重量" to listOf("sChulanwight", "公斤")
                    ),
                    "2备注" to sortedMapOf(
                        "0备注" to listOf("remark", "-")
                    )
                )
            }

            // 肉牛
            "beefCattle" -> {
                // One row per section, as in broiler. A key given twice in one sortedMapOf call,
                // such as "4肉牛出栏", collapses into a single entry, and the later value is kept.
                sortedMapOf(
                    "0肉牛存栏" to sortedMapOf(
                        "0肉牛存栏" to listOf("rnCunlan", "头")
                    ),
                    "1其中：能繁母牛存栏" to sortedMapOf(
                        "1其中：能繁母牛存栏" to listOf("muCunlan", "头")
                    ),
                    "2本月产犊数" to sortedMapOf(
                        "2本月产犊数" to listOf("byDushu", "头")
                    ),
                    "3本月购入犊牛、架子牛" to sortedMapOf(
                        "3本月购入犊牛、架子牛" to listOf("rnBulan", "头")
                    ),
                    "4肉牛出栏" to sortedMapOf(
                        "4肉牛出栏" to listOf("rnChulan", "头")
                    ),
                    "4肉牛出栏" to sortedMapOf(
                        "4肉牛出栏" to listOf("rnChulan", "头")
                    ),
                    "5本月出售犊牛、架子牛" to sortedMapOf(
                        "5本月出售犊牛、架子牛" to listOf("rnChus", "头")
                    ),
                    "6本月淘汰、死亡数" to sortedMapOf(
                        "6本月淘汰、死亡数" to listOf("rnTaot", "头")
                    ),
                    "7本月出栏总重量" to sortedMapOf(
                        "7本月出栏总重量" to listOf("byChulanZl", "公斤")
                    ),
                    "8备注" to sortedMapOf(
                        "8备注" to listOf("remark", "-")
                    )
                )
            }

            // 行政村
            "villageBreed" -> {
                // Here the descriptor is not [field, unit] but six property paths into
                // tVillageBreedDetailList, one list index per species from 0 to 6. The index in
                // each path must match the section's prefix digit, or values land in the wrong
                // species' entry.
                sortedMapOf(
                    "0猪" to sortedMapOf(
                        "0猪" to listOf(
                            "tVillageBreedDetailList[0].breedName",
                            "tVillageBreedDetailList[0].cunlanNum",
                            "tVillageBreedDetailList[0].fanzhi",
                            "tVillageBreedDetailList[0].shengzai",
                            "tVillageBreedDetailList[0].chulanNum",
                            "tVillageBreedDetailList[0].chanliang",
                        )
                    ),
                    "1肉鸡" to sortedMapOf(
                        "1肉鸡" to listOf(
                            "tVillageBreedDetailList[1].breedName",
                            "tVillageBreedDetailList[1].cunlanNum",
                            "tVillageBreedDetailList[1].fanzhi",
                            "tVillageBreedDetailList[1].shengzai",
                            "tVillageBreedDetailList[1].chulanNum",
                            "tVillageBreedDetailList[1].chanliang",
                        )
                    ),
                    "2蛋鸡" to sortedMapOf(
                        "2蛋鸡" to listOf(
                            "tVillageBreedDetailList[2].breedName",
                            "tVillageBreedDetailList[2].cunlanNum",
                            "tVillageBreedDetailList[2].fanzhi",
                            "tVillageBreedDetailList[2].shengzai",
                            "tVillageBreedDetailList[2].chulanNum",
                            "tVillageBreedDetailList[2].chanliang",
                        )
                    ),
                    "3奶牛" to sortedMapOf(
                        "3奶牛" to listOf(
                            "tVillageBreedDetailList[3].breedName",
                            "tVillageBreedDetailList[3].cunlanNum",
                            "tVillageBreedDetailList[3].fanzhi",
                            "tVillageBreedDetailList[3].shengzai",
                            "tVillageBreedDetailList[3].chulanNum",
                            "tVillageBreedDetailList[3].chanliang",
                        )
                    ),
                    "4肉牛" to sortedMapOf(
                        "4肉牛" to listOf(
                            "tVillageBreedDetailList[4].breedName",
                            "tVillageBreedDetailList[4].cunlanNum",
                            "tVillageBreedDetailList[4].fanzhi",
                            "tVillageBreedDetailList[4].shengzai",
                            "tVillageBreedDetailList[4].chulanNum",
                            "tVillageBreedDetailList[4].chanliang",
                        )
                    ),
                    "5山羊" to sortedMapOf(
                        "5山羊" to listOf(
                            "tVillageBreedDetailList[5].breedName",
                            "tVillageBreedDetailList[5].cunlanNum",
                            "tVillageBreedDetailList[5].fanzhi",
                            "tVillageBreedDetailList[5].shengzai",
                            "tVillageBreedDetailList[5].chulanNum",
                            "tVillageBreedDetailList[5].chanliang",
                        )
                    ),
                    "6绵羊" to sortedMapOf(
                        "6绵羊" to listOf(
                            "tVillageBreedDetailList[6].breedName",
                            "tVillageBreedDetailList[6].cunlanNum",
                            "tVillageBreedDetailList[6].fanzhi",
                            "tVillageBreedDetailList[6].shengzai",
                            "tVillageBreedDetailList[6].chulanNum",
                            "tVillageBreedDetailList[6].chanliang",
                        )
                    )
                )
            }

            // 奶牛
            "cow" -> {
                // Numbering starts at 1 here; sorting only compares keys, so the missing 0 does
                // not change the order.
                sortedMapOf(
                    "1奶牛总存栏" to sortedMapOf(
                        "1奶牛总存栏" to listOf("nzCunlan", "头")
                    ),
                    "2其中：成母牛存栏" to sortedMapOf(
                        "2其中：成母牛存栏" to listOf("cmDushu", "头")
                    ),
                    "3本月新生犊牛数" to sortedMapOf(
                        "3本月新生犊牛数" to listOf("dyXsdn", "头")
                    ),
                    "4本月购入牛头数" to sortedMapOf(
                        "4本月购入牛头数" to listOf("dyGrn", "头")
                    ),
                    "5本月淘汰牛数" to sortedMapOf(
                        "5本月淘汰牛数" to listOf("dyTtn", "头")
                    ),
                    "6本月出售奶牛犊数" to sortedMapOf(
                        "6本月出售奶牛犊数" to listOf("dyCsn", "头")
                    ),
                    "7本月挤奶量" to sortedMapOf(
                        "7本月挤奶量" to listOf("dyJnl", "吨")
                    ),
                    "8备注" to sortedMapOf(
                        "8备注" to listOf("remark", "-")
                    )
                )
            }

            // 其他动物
            "other" -> {
                // The letters a to y give 25 distinct single-character prefixes to order these
                // sections, more than single digits allow; each row carries a one-element list
                // instead of a field and unit pair.
                sortedMapOf(
                    "a马" to sortedMapOf("a马" to listOf("")),
                    "b驴" to sortedMapOf("b驴" to listOf("")),
                    "c骡" to sortedMapOf("c骡" to listOf("")),
                    "d骆驼" to sortedMapOf("d骆驼" to listOf("")),
                    "e鸭" to sortedMapOf("e鸭" to listOf("")),
                    "f鹅" to sortedMapOf("f鹅" to listOf("")),
                    "g兔" to sortedMapOf("g兔" to listOf("")),
                    "h蜜蜂" to sortedMapOf("h蜜蜂" to listOf("")),
                    "i鸽" to sortedMapOf("i鸽" to listOf("")),
                    "j鹌鹑" to sortedMapOf("j鹌鹑" to listOf("")),
                    "k梅花鹿" to sortedMapOf("k梅花鹿" to listOf("")),
                    "l马鹿" to sortedMapOf("l马鹿" to listOf("")),
                    "m驯鹿" to sortedMapOf("m驯鹿" to listOf("")),
                    "n羊驼" to sortedMapOf("n羊驼" to listOf("")),
                    "o火鸡" to sortedMapOf("o火鸡" to listOf("")),
                    "p珍珠鸡" to sortedMapOf("p珍珠鸡" to listOf("")),
                    "q雏鸡" to sortedMapOf("q雏鸡" to listOf("")),
                    "r番鸭" to sortedMapOf("r番鸭" to listOf("")),
                    "s绿头鸭" to sortedMapOf("s绿头鸭" to listOf("")),
                    "t银狐" to sortedMapOf("t银狐" to listOf("")),
                    "u北极狐" to sortedMapOf("u北极狐" to listOf("")),
                    "v鸵鸟" to sortedMapOf("v鸵鸟" to listOf("")),
                    "w水貂" to sortedMapOf("w水貂" to listOf("")),
                    "x貂" to sortedMapOf("x貂" to listOf("")),
                    "y鸸鹋" to sortedMapOf("y鸸鹋" to listOf(""))
                )
            }

            else -> {
                // An unknown key yields one section with no rows, so a caller iterating the result
                // finds no fields instead of a null.
                sortedMapOf(
                    "" to sortedMapOf()
                )
            }
        }
    }

    /**
     * 根据传递的 key 获取对应的 标题
     *
     * 获取对应类型的报表标题
     */
    fun obtainReportTitle(type: String, resources: Resources): String {
        // type must be a reportAllData key, because the !! lookups below throw
        // NullPointerException on a missing one; "villageBreed" skips the lookup and gets a fixed
        // title.
        return when (type) {
            "other" -> {
                // For "other", the full name "其他动物" goes into the report_table_title format string
                // unchanged.
                val title: String = obtainReportItemData(type)!!
                // The name fills the format argument of the report_table_title string resource.
                return String.format(resources.getString(R.string.report_table_title), title)
            }
            "villageBreed" -> {
               // This title does not pass through report_table_title, so a change to that resource
               // does not affect it.
               return "行政村规模以下养殖户统计表"
            }
            else -> {
                // Every remaining known key has a name ending in "报表".
                val title: String = obtainReportItemData(type)!!
                // Cutting the last two characters drops that suffix before formatting, e.g. "生猪报表"
                // becomes "生猪" and "肉鸡报表" becomes "肉鸡".
                return String.format(
                    resources.getString(R.string.report_table_title),
                    title.substring(0, title.length - 2)
                )
            }
        }
    }
}
