/*
 * Holds the relative endpoint paths used for livestock reporting, one block per species group:
 * cattle, pigs, beef cattle, laying hens, broilers, sheep, other large animals, and local chickens
 * and geese. Most purposes come as a triple of constants ending in AREA, CITY and PROVINCE, and
 * code picks one by administrative tier. The strings have no scheme, host or leading slash, so
 * they form a request only after being joined to a base address. Paths containing {id} need a
 * record id put in place of that token first. Several triples repeat one string across tiers, so
 * editing one constant can split endpoints that now match.
 */
package com.tornenor.home.net

/** 牛上报记录 */
const val PATH_REPORT_COW_RECORDS_LIST_AREA = "farm/cows/s/list" //地区

/**
 * The city records path is the same string as PATH_REPORT_COW_AUDIT_WAITING_LIST_PROVINCE, so the
 * city's records list and the province's waiting list request one endpoint.
 */
const val PATH_REPORT_COW_RECORDS_LIST_CITY = "farm/cows/p/list" //市级

/**
 * Province reuses the city string, so both tiers request the same records list.
 */
const val PATH_REPORT_COW_RECORDS_LIST_PROVINCE = "farm/cows/p/list" //省级
/** 牛待审核名单、驳回列表 */
const val PATH_REPORT_COW_AUDIT_WAITING_LIST_AREA = "farm/cows/list" //地区

/**
 * Equals PATH_REPORT_COW_RECORDS_LIST_AREA. A tier's records list is the next tier's waiting list,
 * and this pairing holds for every species group in this file.
 */
const val PATH_REPORT_COW_AUDIT_WAITING_LIST_CITY = "farm/cows/s/list" //市级

/**
 * Equals the city records path above, continuing the one-tier-up pairing.
 */
const val PATH_REPORT_COW_AUDIT_WAITING_LIST_PROVINCE = "farm/cows/p/list" //省级
/** 猪上报记录 */
const val PATH_REPORT_PIG_RECORDS_LIST_AREA = "farm/pigCity/list" //地区

/**
 * City and province records both point at farm/pigProvince/list.
 */
const val PATH_REPORT_PIG_RECORDS_LIST_CITY = "farm/pigProvince/list" //市级

const val PATH_REPORT_PIG_RECORDS_LIST_PROVINCE = "farm/pigProvince/list" //省级
/** 猪待审核名单、驳回列表 */
const val PATH_REPORT_PIG_AUDIT_WAITING_LIST_AREA = "farm/pig/list" //地区

/**
 * Pig waiting lists step through farm/pig, farm/pigCity and farm/pigProvince by tier, and the same
 * three strings appear again as PATH_REPORT_PIG_REPORT_LIST_*.
 */
const val PATH_REPORT_PIG_AUDIT_WAITING_LIST_CITY = "farm/pigCity/list" //市级

const val PATH_REPORT_PIG_AUDIT_WAITING_LIST_PROVINCE = "farm/pigProvince/list" //省级
/** 肉牛上报记录 */
const val PATH_REPORT_BEEFCATTLE_RECORDS_LIST_AREA = "farm/cattleCity/list" //地区

/**
 * City and province beef cattle records both point at farm/cattlePro/list.
 */
const val PATH_REPORT_BEEFCATTLE_RECORDS_LIST_CITY = "farm/cattlePro/list" //市级

const val PATH_REPORT_BEEFCATTLE_RECORDS_LIST_PROVINCE = "farm/cattlePro/list" //省级
/** 肉牛待审核名单、驳回列表 */
const val PATH_REPORT_BEEFCATTLE_AUDIT_WAITING_LIST_AREA = "farm/cattle/list" //地区

/**
 * Matches the beef records area path, and the province entry matches the beef records city path.
 */
const val PATH_REPORT_BEEFCATTLE_AUDIT_WAITING_LIST_CITY = "farm/cattleCity/list" //市级

const val PATH_REPORT_BEEFCATTLE_AUDIT_WAITING_LIST_PROVINCE = "farm/cattlePro/list" //省级
/** 蛋鸡上报记录 */
const val PATH_REPORT_LAYER_RECORDS_LIST_AREA = "chook/shlist" //地区

/**
 * City and province laying hen records share chook/sxlist, while the area uses chook/shlist.
 */
const val PATH_REPORT_LAYER_RECORDS_LIST_CITY = "chook/sxlist" //市级

const val PATH_REPORT_LAYER_RECORDS_LIST_PROVINCE = "chook/sxlist" //省级
/** 蛋鸡待审核名单、驳回列表 */
const val PATH_REPORT_LAYER_AUDIT_WAITING_LIST_AREA = "chook/list"

/**
 * These waiting-list paths for laying hens match PATH_REPORT_LAYER_REPORT_LIST_* string for
 * string.
 */
const val PATH_REPORT_LAYER_AUDIT_WAITING_LIST_CITY = "chook/shlist"

const val PATH_REPORT_LAYER_AUDIT_WAITING_LIST_PROVINCE = "chook/sxlist"
/** 肉鸡上报记录 */
const val PATH_REPORT_BROILER_RECORDS_LIST_AREA = "broiler/shlist" //地区

/**
 * The broiler records lists follow the laying hen layout under a broiler prefix, with city and
 * province sharing broiler/sxlist.
 */
const val PATH_REPORT_BROILER_RECORDS_LIST_CITY = "broiler/sxlist" //市级

const val PATH_REPORT_BROILER_RECORDS_LIST_PROVINCE = "broiler/sxlist" //省级
/** 肉鸡待审核名单、驳回列表 */
const val PATH_REPORT_BROILER_AUDIT_WAITING_LIST_AREA = "broiler/list"

/**
 * Identical to PATH_REPORT_BROILER_REPORT_LIST_* for all three tiers.
 */
const val PATH_REPORT_BROILER_AUDIT_WAITING_LIST_CITY = "broiler/shlist"

const val PATH_REPORT_BROILER_AUDIT_WAITING_LIST_PROVINCE = "broiler/sxlist"
/** 猪上报数据展示 */
const val PATH_REPORT_PIG_REPORT_LIST_AREA = "farm/pig/list" //地区

/**
 * These three strings are identical to PATH_REPORT_PIG_AUDIT_WAITING_LIST_*, so both sets of names
 * resolve to the same requests.
 */
const val PATH_REPORT_PIG_REPORT_LIST_CITY = "farm/pigCity/list" //市级

const val PATH_REPORT_PIG_REPORT_LIST_PROVINCE = "farm/pigProvince/list"

/** 猪 地区-市级-省级 地址 */
const val PATH_REPORT_PIG_REPORT_AREA = "farm/pigCity/reportPig"//地区

/**
 * Each tier's report path sits under the next tier's segment. The area uses farm/pigCity, while
 * city and province both use farm/pigProvince/reportPig.
 */
const val PATH_REPORT_PIG_REPORT_CITY = "farm/pigProvince/reportPig"//市级

const val PATH_REPORT_PIG_REPORT_PROVINCE = "farm/pigProvince/reportPig" //省级
/** 猪 地区-市级-省级上报操作地址 */
const val PATH_REPORT_PIG_REPORT_ACTION_AREA = "farm/pig/reportSub" //地区

/**
 * The last segment changes with the tier: reportSub for the area, check for city and province.
 */
const val PATH_REPORT_PIG_REPORT_ACTION_CITY = "farm/pigCity/check" //市级

const val PATH_REPORT_PIG_REPORT_ACTION_PROVINCE = "farm/pigProvince/check" //省级
/** 猪上报数据详情地址 */
const val PATH_REPORT_PIG_REPORT_DETAIL_AREA = "farm/pig/appDetail/{id}"

/**
 * Detail paths carry an {id} token that must be replaced with a record id before use. Both the
 * middle and last segments differ per tier, so these cannot be built from one pattern.
 */
const val PATH_REPORT_PIG_REPORT_DETAIL_CITY = "farm/pigCity/appdetailX/{id}"

const val PATH_REPORT_PIG_REPORT_DETAIL_PROVINCE = "farm/pigProvince/appdetailShi/{id}"
/** 猪上报数据汇总详情地址 */
const val PATH_REPORT_PIG_REPORT_GATHER = "farm/pigProvince/apphuizong/{id}"
/** 猪 上报实时数量地址 */
const val PATH_REPORT_PIG_REAL_TIME_REPORT_AREA = "farm/pigson/pigsonXian" //地区

/**
 * Real-time count paths share farm/pigson and differ only in their last segment by tier.
 */
const val PATH_REPORT_PIG_REAL_TIME_REPORT_CITY = "farm/pigson/pigsonShi" //市级

const val PATH_REPORT_PIG_REAL_TIME_REPORT_PROVINCE = "farm/pigson/pigsonSheng" //省级

/** 牛 地区--市级--省级 列表 */
const val PATH_REPORT_COW_REPORT_LIST_AREA = "farm/cows/list" //地区

/**
 * Area and city match the cow waiting-list area and city strings. The province entry repeats the
 * city string rather than farm/cows/p/list.
 */
const val PATH_REPORT_COW_REPORT_LIST_CITY = "farm/cows/s/list" //市级

const val PATH_REPORT_COW_REPORT_LIST_PROVINCE = "farm/cows/s/list" //省级

/** 牛 上报数据地址 */
const val PATH_REPORT_COW_REPORT_AREA = "farm/cows/apprepSub" //地区

/**
 * The area uses farm/cows/apprepSub, while city and province share farm/cows/s/repSub.
 */
const val PATH_REPORT_COW_REPORT_CITY = "farm/cows/s/repSub" //市级

const val PATH_REPORT_COW_REPORT_PROVINCE = "farm/cows/s/repSub" //省级
/** 牛 上报数据 -- 操作（同意）地址 */
const val PATH_REPORT_COW_REPORT_ACTION_AREA = "farm/cows/reportSub" //地区

/**
 * All three approve paths end in reportSub, with no segment for the area, s for the city and p for
 * the province.
 */
const val PATH_REPORT_COW_REPORT_ACTION_CITY = "farm/cows/s/reportSub" //市级

const val PATH_REPORT_COW_REPORT_ACTION_PROVINCE = "farm/cows/p/reportSub" //省级
/** 牛 上报数据 -- 驳回地址 */
const val PATH_REPORT_COW_REPORT_ACTION_REJECT_AREA = "." //地区

/**
 * The city and province reject endpoints have unrelated last segments, so each has to be kept as
 * its own literal.
 */
const val PATH_REPORT_COW_REPORT_ACTION_REJECT_CITY = "farm/cows/s/shijijujue" //市级

const val PATH_REPORT_COW_REPORT_ACTION_REJECT_PROVINCE = "farm/cows/p/shengjijujue" //省级
/** 上报数据 接口 */
const val PATH_REPORT_COW_REPORT_DETAIL_MONTHLY = "farm/cows/appDetail/{id}"//农户端每月上报数据详情

/**
 * City and province detail share farm/cows/p/appdetailShi/{id}, while the area detail sits under
 * the s segment. All four detail paths need {id} filled in.
 */
const val PATH_REPORT_COW_REPORT_DETAIL_CITY = "farm/cows/p/appdetailShi/{id}"//市级上报数据详情

const val PATH_REPORT_COW_REPORT_DETAIL_AREA = "farm/cows/s/appDetailX/{id}"//地区上报数据详情

const val PATH_REPORT_COW_REPORT_DETAIL_PROVINCE = "farm/cows/p/appdetailShi/{id}"//省级上报数据详情
/** 牛 上报汇总详情*/
const val PATH_REPORT_COW_REPORT_GATHER = "farm/cows/p/appsummInfo/{id}"
/** 牛 上报实时数量 --- 地区-市级-省级 */
const val PATH_REPORT_COW_REAL_TIME_REPORT_AREA = "farm/cowSon/sonXian"                             //地区

/**
 * Cow real-time count paths live under farm/cowSon and differ only in the last segment.
 */
const val PATH_REPORT_COW_REAL_TIME_REPORT_CITY = "farm/cowSon/sonShi"                             //市级

const val PATH_REPORT_COW_REAL_TIME_REPORT_PROVINCE = "farm/cowSon/sonSheng"                             //省级
/** 蛋鸡上报数据接口 */
const val PATH_REPORT_LAYER_REPORT_AREA = "chook/shangbaoshi"                                         //地区

/**
 * City and province share chook/shangbaosheng, so both tiers send the same laying hen report
 * request.
 */
const val PATH_REPORT_LAYER_REPORT_CITY = "chook/shangbaosheng"                                     //市级

const val PATH_REPORT_LAYER_REPORT_PROVINCE = "chook/shangbaosheng"  //省级
/** 蛋鸡地区--市级--省级 列表 */
const val PATH_REPORT_LAYER_REPORT_LIST_AREA = "chook/list"                                         //地区--列表

/**
 * Identical to PATH_REPORT_LAYER_AUDIT_WAITING_LIST_* for all three tiers.
 */
const val PATH_REPORT_LAYER_REPORT_LIST_CITY = "chook/shlist"                                     //市级--列表

const val PATH_REPORT_LAYER_REPORT_LIST_PROVINCE = "chook/sxlist"                                 //省级--列表
/** 蛋鸡地区--市级--省级 上报详情 */
const val PATH_REPORT_LAYER_REPORT_DETAIL_AREA = "chook/appDetail/{id}"                                         //地区

/**
 * Each laying hen detail path carries {id}, and the last segment names the tier.
 */
const val PATH_REPORT_LAYER_REPORT_DETAIL_CITY = "chook/appdetailX/{id}"                                     //市级

const val PATH_REPORT_LAYER_REPORT_DETAIL_PROVINCE = "chook/appdetailShi/{id}"
/** 蛋鸡 上报数据汇总详情地址 */
const val PATH_REPORT_LAYER_REPORT_GATHER = "chook/appshengjihuizong/{id}"
/** 蛋鸡上报数据 -- 操作（同意）地址 */
const val PATH_REPORT_LAYER_REPORT_ACTION_AREA = "chook/shangbao" //地区

/**
 * Unlike the cow and pig sets, the approve paths have no shared suffix. The broiler and
 * other-animal blocks reuse these same last segments under their own prefixes.
 */
const val PATH_REPORT_LAYER_REPORT_ACTION_CITY = "chook/shijieshenhe" //市级

const val PATH_REPORT_LAYER_REPORT_ACTION_PROVINCE = "chook/shengjitongguo" //省级
/** 蛋鸡上报数据 -- 驳回地址 */
const val PATH_REPORT_LAYER_REPORT_ACTION_REJECT_AREA = "." //地区

/**
 * The broiler and other-animal reject constants reuse these two last segments exactly.
 */
const val PATH_REPORT_LAYER_REPORT_ACTION_REJECT_CITY = "chook/shijijuejue" //市级

const val PATH_REPORT_LAYER_REPORT_ACTION_REJECT_PROVINCE = "chook/shengjijujue" //省级
/** 蛋鸡 上报实时数量 --- 地区-市级-省级 */
const val PATH_REPORT_LAYER_REAL_TIME_REPORT_AREA = "chook/xianjishishi"                             //地区

/**
 * The broiler block repeats these real-time segment names under broiler/.
 */
const val PATH_REPORT_LAYER_REAL_TIME_REPORT_CITY = "chook/shijishishi"                             //市级

const val PATH_REPORT_LAYER_REAL_TIME_REPORT_PROVINCE = "chook/shengjishishi"                             //省级
/** 肉鸡上报数据接口 */
const val PATH_REPORT_BROILER_REPORT_AREA = "broiler/shangbaoshi"                                         //地区

/**
 * City and province share broiler/shangbaosheng, matching the laying hen layout.
 */
const val PATH_REPORT_BROILER_REPORT_CITY = "broiler/shangbaosheng"                                     //市级

const val PATH_REPORT_BROILER_REPORT_PROVINCE = "broiler/shangbaosheng"  //省级
/** 肉鸡地区--市级--省级 列表 */
const val PATH_REPORT_BROILER_REPORT_LIST_AREA = "broiler/list"                                         //地区--列表

/**
 * Identical to PATH_REPORT_BROILER_AUDIT_WAITING_LIST_* for all three tiers.
 */
const val PATH_REPORT_BROILER_REPORT_LIST_CITY = "broiler/shlist"                                     //市级--列表

const val PATH_REPORT_BROILER_REPORT_LIST_PROVINCE = "broiler/sxlist"                                 //省级--列表
/** 肉鸡地区--市级--省级 提交上报 */
const val PATH_REPORT_BROILER_REPORT_ACTOIN_AREA = "broiler/shangbao"
/**
 * The constant names use the spelling ACTOIN, and callers must reference them by that exact
 * spelling.
 */
const val PATH_REPORT_BROILER_REPORT_ACTOIN_CITY = "broiler/shijieshenhe"
const val PATH_REPORT_BROILER_REPORT_ACTOIN_PROVINCE = "broiler/shengjitongguo"

/** 肉鸡地区--市级--省级 提交驳回 */
const val PATH_REPORT_BROILER_REPORT_ACTION_REJECT_AREA = "."
/**
 * The last segments match the laying hen reject paths.
 */
const val PATH_REPORT_BROILER_REPORT_ACTION_REJECT_CITY = "broiler/shijijuejue"
const val PATH_REPORT_BROILER_REPORT_ACTION_REJECT_PROVINCE = "broiler/shengjijujue"

/** 肉鸡地区--市级--省级 上报详情 */
const val PATH_REPORT_BROILER_REPORT_DETAIL_AREA = "broiler/appDetail/{id}"                                         //地区
/**
 * The broiler detail paths need {id} replaced with a record id before use.
 */
const val PATH_REPORT_BROILER_REPORT_DETAIL_CITY = "broiler/appdetailX/{id}"                                     //市级
const val PATH_REPORT_BROILER_REPORT_DETAIL_PROVINCE = "broiler/appdetailShi/{id}"
/** 肉鸡上报汇总详情 **/
const val PATH_REPORT_BROILER_REPORT_GATHER = "broiler/appshengjihuizong/{id}"

/** 肉鸡上报实时数量 --- 地区-市级-省级 */
const val PATH_REPORT_BROILER_REAL_TIME_REPORT_AREA = "broiler/xianjishishi"                             //地区
/**
 * The real-time segment names match the laying hen set.
 */
const val PATH_REPORT_BROILER_REAL_TIME_REPORT_CITY = "broiler/shijishishi"                             //市级
const val PATH_REPORT_BROILER_REAL_TIME_REPORT_PROVINCE = "broiler/shengjishishi"                             //省级

/** 肆、肉牛上报数据地址 */                                                                        //肉牛地区--市级--省级 列表
const val PATH_REPORT_BEEFCATTLE_REPORT_LIST_AREA = "farm/cattle/list"
/**
 * City and province both use farm/cattleCity/list, and the area string matches the beef
 * waiting-list area.
 */
const val PATH_REPORT_BEEFCATTLE_REPORT_LIST_CITY = "farm/cattleCity/list"
const val PATH_REPORT_BEEFCATTLE_REPORT_LIST_PROVINCE = "farm/cattleCity/list"

/** 肉牛 上报数据操作地址 */
const val PATH_REPORT_BEEFCATTLE_REPORT_ACTION_AREA = "farm/cattle/reportSub" //地区
/**
 * All three end in reportSub, each under its own tier segment: farm/cattle, farm/cattleCity or
 * farm/cattlePro.
 */
const val PATH_REPORT_BEEFCATTLE_REPORT_ACTION_CITY = "farm/cattleCity/reportSub" //市级
const val PATH_REPORT_BEEFCATTLE_REPORT_ACTION_PROVINCE = "farm/cattlePro/reportSub" //省级

/** 肉牛上报数据地址 */                                                                                            //地区
const val PATH_REPORT_BEEFCATTLE_REPORT_AREA = "farm/cattle/apprepSub"

/**
 * City and province share farm/cattleCity/apprepSub, so both tiers send the same beef cattle
 * report request.
 */
const val PATH_REPORT_BEEFCATTLE_REPORT_CITY = "farm/cattleCity/apprepSub" //市级
const val PATH_REPORT_BEEFCATTLE_REPORT_PROVINCE = "farm/cattleCity/apprepSub" //省级
/** 上报数据详情 接口 */
const val PATH_REPORT_BEEFCATTLE_REPORT_DETAIL_AREA = "farm/cattle/appDetail/{id}"                 //地区

/**
 * Each tier has its own segment and its own last word before {id}.
 */
const val PATH_REPORT_BEEFCATTLE_REPORT_DETAIL_CITY = "farm/cattleCity/appdetailS/{id}"                 //市级
const val PATH_REPORT_BEEFCATTLE_REPORT_DETAIL_PROVINCE = "farm/cattlePro/appdetailP/{id}"             //省级
/** 肉牛 上报汇总详情*/                                                                 //上报汇总详情 省级 接口
const val PATH_REPORT_BEEFCATTLE_REPORT_GATHER = "farm/cattlePro/appsummInfo/{id}"
/** 肉牛 上报实时数量 --- 地区-市级-省级 */
const val PATH_REPORT_BEEFCATTLE_REAL_TIME_REPORT_AREA = "farm/cattleSon/sonXian"                             //地区


/**
 * Beef cattle real-time count paths live under farm/cattleSon.
 */
const val PATH_REPORT_BEEFCATTLE_REAL_TIME_REPORT_CITY = "farm/cattleSon/sonShi"                             //市级

const val PATH_REPORT_BEEFCATTLE_REAL_TIME_REPORT_PROVINCE = "farm/cattleSon/sonSheng"                             //省级

/** 肆、绵羊、山羊、羔羊、学习羊、出栏羊上报数据地址 */
/** 绵羊、山羊、羔羊、学习羊、出栏羊 地区市级列表List*/
const val PATH_REPORT_SHEEP_REPORT_LIST_AREA = "sheep1/list"
/**
 * Sheep paths carry no farm/ prefix. They start at sheep1, sheep1City or sheep1Province, and city
 * and province share sheep1City/list here.
 */
const val PATH_REPORT_SHEEP_REPORT_LIST_CITY = "sheep1City/list"
const val PATH_REPORT_SHEEP_REPORT_LIST_PROVINCE = "sheep1City/list"

/** 绵羊、山羊、羔羊、学习羊、出栏羊 地区市级 上报数据 */ //活绵羊、山羊、羔羊、学习羊 --- 上报
const val PATH_REPORT_SHEEP_REPORT_AREA = "sheep1/shangbaoshi"                                     //地区

/**
 * City and province share sheep1City/shangbaosheng.
 */
const val PATH_REPORT_SHEEP_REPORT_CITY = "sheep1City/shangbaosheng"                                 //市级

const val PATH_REPORT_SHEEP_REPORT_PROVINCE = "sheep1City/shangbaosheng"                             //省级
/** 绵羊、山羊、羔羊、学习羊、出栏羊 地区市级 上报详情 */
const val PATH_REPORT_SHEEP_REPORT_DETAIL_AREA = "sheep1/appDetail/{id}"                         //地区
/**
 * The province detail moves to sheep1Province, while the city detail stays under sheep1City. All
 * three need {id} filled in.
 */
const val PATH_REPORT_SHEEP_REPORT_DETAIL_CITY = "sheep1City/appdetailX/{id}"                     //市级
const val PATH_REPORT_SHEEP_REPORT_DETAIL_PROVINCE = "sheep1Province/appdetailShi/{id}"             //省级
/** 绵羊、山羊、羔羊、学习羊、出栏羊上报汇总详情 */
const val PATH_REPORT_SHEEP_REPORT_GATHER = "sheep1Province/appshengjihuizong/{id}"
/** 绵羊、山羊、羔羊、学习羊、出栏羊 上报审核提交 */
const val PATH_REPORT_SHEEP_REPORT_ACTION_AREA = "sheep1/reportSub"                         //地区
/**
 * Approve and reject constants are interleaved here. The approve paths all end in reportSub, and
 * the reject paths use their own last segments.
 */
const val PATH_REPORT_SHEEP_REPORT_ACTION_CITY = "sheep1City/reportSub"                     //市级
const val PATH_REPORT_SHEEP_REPORT_ACTION_REJECT_CITY = "sheep1City/shijijuejue"                     //市级驳回
const val PATH_REPORT_SHEEP_REPORT_ACTION_REJECT_AREA = "."                     //地区驳回
const val PATH_REPORT_SHEEP_REPORT_ACTION_REJECT_PROVINCE = "sheep1Province/shengjijuejue"             //省级驳回
const val PATH_REPORT_SHEEP_REPORT_ACTION_PROVINCE = "sheep1Province/reportSub"             //省级
/** 绵羊、山羊、羔羊、学习羊、出栏羊 地区市级 列表 */
const val PATH_REPORT_SHEEP_RECORDS_LIST_AREA = "sheep1City/list"                         //地区
/**
 * Each tier's records list equals the next tier's waiting list below: sheep1City/list for area and
 * city, and sheep1Province/list for city and province.
 */
const val PATH_REPORT_SHEEP_RECORDS_LIST_CITY = "sheep1Province/list"                     //市级
const val PATH_REPORT_SHEEP_RECORDS_LIST_PROVINCE = "sheep1Province/list"             //省级
/**
 * These match PATH_REPORT_SHEEP_REPORT_LIST_* for area and city. The province entry uses
 * sheep1Province/list instead of sheep1City/list.
 */
const val PATH_REPORT_SHEEP_AUDIT_WAITING_LIST_AREA = "sheep1/list"
const val PATH_REPORT_SHEEP_AUDIT_WAITING_LIST_CITY = "sheep1City/list"                         //市级
const val PATH_REPORT_SHEEP_AUDIT_WAITING_LIST_PROVINCE = "sheep1Province/list"             //省级

/** 绵羊、山羊、羔羊、学习羊、出栏羊 上报实时数量 */
const val PATH_REPORT_SHEEP_REAL_TIME_REPORT_AREA = "sheepson/xinajishishi"
/**
 * Sheep real-time counts live under sheepson and differ only in the last segment.
 */
const val PATH_REPORT_SHEEP_REAL_TIME_REPORT_CITY = "sheepson/shijishishi"
const val PATH_REPORT_SHEEP_REAL_TIME_REPORT_PROVINCE = "sheepson/shengjishishi"

/** 伍、种牛、奶牛、水牛 地区-市级-省级上报数据地址 */

/** 种牛、奶牛、水牛、马、驴、骡、骆驼上报数据地址 地区-市级-省级地址*/
const val PATH_REPORT_OTHER_REPORT_AREA = "animals/shangbaoshi"                              //地区
/**
 * One set of animals/ paths covers all seven species named in the doc comment. City and province
 * share animals/shangbaosheng.
 */
const val PATH_REPORT_OTHER_REPORT_CITY = "animals/shangbaosheng"                              //市级
const val PATH_REPORT_OTHER_REPORT_PROVINCE = "animals/shangbaosheng"   //省级

/** 种牛、奶牛、水牛、马、驴、骡、骆驼上报数据地址 地区-市级-省级 提交上报*/
const val PATH_REPORT_OTHER_REPORT_ACTION_AREA = "animals/shangbao"                       //地区
/**
 * These approve segments are the same ones the laying hen and broiler blocks use.
 */
const val PATH_REPORT_OTHER_REPORT_ACTION_CITY = "animals/shijieshenhe"                   //市级
const val PATH_REPORT_OTHER_REPORT_ACTION_PROVINCE = "animals/shengjitongguo"             //省级

/** 种牛、奶牛、水牛、马、驴、骡、骆驼上报数据地址 地区-市级-省级 提交驳回*/
const val PATH_REPORT_OTHER_REPORT_ACTION_REJECT_AREA = "."                                   //地区
/**
 * These reject segments match the laying hen and broiler reject paths.
 */
const val PATH_REPORT_OTHER_REPORT_ACTION_REJECT_CITY = "animals/shijijuejue"                   //市级
const val PATH_REPORT_OTHER_REPORT_ACTION_REJECT_PROVINCE = "animals/shengjijujue"             //省级

/** 种牛、奶牛、水牛、马、驴、骡、骆驼 地区市级 向上级列表 */
const val PATH_REPORT_OTHER_REPORT_LIST_AREA = "animals/list"                            //地区
/**
 * City and province share animals/shlist. That string is also the area records list and the city
 * waiting list below.
 */
const val PATH_REPORT_OTHER_REPORT_LIST_CITY = "animals/shlist"                            //市级
const val PATH_REPORT_OTHER_REPORT_LIST_PROVINCE = "animals/shlist"                        //省级

/** 种牛、奶牛、水牛、马、驴、骡、骆驼 上报上级记录列表 */
const val PATH_REPORT_OTHER_RECORDS_LIST_AREA = "animals/shlist"                            //地区
/**
 * City and province records share animals/sxlist, the same string as the province waiting list.
 */
const val PATH_REPORT_OTHER_RECORDS_LIST_CITY = "animals/sxlist"                            //市级
const val PATH_REPORT_OTHER_RECORDS_LIST_PROVINCE = "animals/sxlist"                        //省级

/** 种牛、奶牛、水牛、马、驴、骡、骆驼 市县待审核名单、驳回*/
const val PATH_REPORT_OTHER_AUDIT_WAITING_LIST_AREA = "animals/list"                       //地区
/**
 * The same three strings as the area report list and city report list above, plus animals/sxlist
 * for the province.
 */
const val PATH_REPORT_OTHER_AUDIT_WAITING_LIST_CITY = "animals/shlist"                      //市级
const val PATH_REPORT_OTHER_AUDIT_WAITING_LIST_PROVINCE = "animals/sxlist"                 //省级

/** 种牛、奶牛、水牛、马、驴、骡、骆驼 市县待审核记录、驳回记录 记录详情*/
const val PATH_REPORT_OTHER_REPORT_DETAIL_AREA = "animals/appDetail/{id}"                        //地区
/**
 * Each detail path needs {id} replaced before use, and its last segment names the tier.
 */
const val PATH_REPORT_OTHER_REPORT_DETAIL_CITY = "animals/appdetailX/{id}"                        //市级
const val PATH_REPORT_OTHER_REPORT_DETAIL_PROVINCE = "animals/appdetailShi/{id}"                    //省级

/** 种牛、奶牛、水牛、马、驴、骡、骆驼 省级上报汇总*/
const val PATH_REPORT_OTHER_REPORT_GATHER = "animals/appshengjihuizong/{id}"


/** 陆 地鸡、鹅 地区-市级-省级上报数据地址 */

/** 地鸡、鹅 地区市级 向上级列表 */
const val PATH_REPORT_VILLAGE_REPORT_LIST_AREA = "village/village/list"                                //地区
/**
 * Village paths repeat the group segment twice, as in village/village, villageCity/villageCity and
 * villageProvince/villageProvince. City and province share the villageCity list.
 */
const val PATH_REPORT_VILLAGE_REPORT_LIST_CITY = "villageCity/villageCity/list"                            //市级
const val PATH_REPORT_VILLAGE_REPORT_LIST_PROVINCE = "villageCity/villageCity/list"                        //省级

/** 地鸡、鹅 上报上级记录列表 */
const val PATH_REPORT_VILLAGE_RECORDS_LIST_AREA = "villageCity/villageCity/list"                            //地区
/**
 * City and province records share the villageProvince list, which is also the province
 * waiting-list path.
 */
const val PATH_REPORT_VILLAGE_RECORDS_LIST_CITY = "villageProvince/villageProvince/list"                        //市级
const val PATH_REPORT_VILLAGE_RECORDS_LIST_PROVINCE = "villageProvince/villageProvince/list"                    //省级

/** 地鸡、鹅 市县待审核名单、驳回列表*/
const val PATH_REPORT_VILLAGE_AUDIT_WAITING_LIST_AREA = "village/village/list"                            //地区
/**
 * Matches the village records area path, keeping the one-tier-up pairing.
 */
const val PATH_REPORT_VILLAGE_AUDIT_WAITING_LIST_CITY = "villageCity/villageCity/list"                            //市级
const val PATH_REPORT_VILLAGE_AUDIT_WAITING_LIST_PROVINCE = "villageProvince/villageProvince/list"                        //省级

/** 地鸡、鹅 市县待审核记录、驳回记录 记录详情*/
const val PATH_REPORT_VILLAGE_REPORT_DETAIL_AREA = "village/village/appDetail/{id}"                   //地区
/**
 * Each village detail path needs {id} filled in, and both the prefix and the last word vary by
 * tier.
 */
const val PATH_REPORT_VILLAGE_REPORT_DETAIL_CITY = "villageCity/villageCity/appdetailX/{id}"         //市级
const val PATH_REPORT_VILLAGE_REPORT_DETAIL_PROVINCE = "villageProvince/villageProvince/appdetailShi/{id}" //省级

/** 地鸡、鹅 省级上报汇总*/
const val PATH_REPORT_VILLAGE_REPORT_GATHER = "village/appshengjihuizong/{id}"

/** 地鸡、鹅 地区市级 上报数据 */
const val PATH_REPORT_VILLAGE_REPORT_AREA = "villageCity/villageCity/reportCity"                                     //地区
/**
 * The area report path points into villageCity, while city and province share
 * villageProvince/villageProvince/reportProvince.
 */
const val PATH_REPORT_VILLAGE_REPORT_CITY = "villageProvince/villageProvince/reportProvince"                                 //市级
const val PATH_REPORT_VILLAGE_REPORT_PROVINCE = "villageProvince/villageProvince/reportProvince"

/** 地鸡、鹅 地区市级省级上报提交 */
const val PATH_REPORT_VILLAGE_REPORT_ACTION_AREA = "village/village/reportSub"
/**
 * As with the pig submits, the area uses reportSub while city and province use check under their
 * own prefixes.
 */
const val PATH_REPORT_VILLAGE_REPORT_ACTION_CITY = "villageCity/villageCity/check"
const val PATH_REPORT_VILLAGE_REPORT_ACTION_PROVINCE = "villageProvince/villageProvince/check"
