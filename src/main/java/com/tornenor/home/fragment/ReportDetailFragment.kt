/*
 * Builds a report table for one livestock type, fills it with figures, and in editor mode sends
 * edited values back to the server. Indicator groups from ChangeData become TableRows, and each
 * cell's tag holds a field name, so the same tags drive both filling and upload. On resume, the
 * table is filled from the shared summary result in NetData when from is "3" or "4"; otherwise it
 * is filled from a network detail request. The JSON is converted into a typed model, and each
 * field is read by reflection using its tag name. The from value chooses the header layout,
 * whether a ratio column appears, whether cells are editable and which model class is parsed.
 */
package com.tornenor.home.fragment

import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.view.children

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.tornenor.base.BaseFragment
import com.tornenor.base.model.ResultData
import com.tornenor.base.util.ClickUtil
import com.tornenor.home.net.NetRequestManager
import com.tornenor.home.util.NetData
import com.tornenor.lib.toast.XToast
import com.tornenor.lib.xlog.Log
import com.tornenor.main.R
import com.tornenor.main.databinding.FragmentReportDailyLayoutBinding
import com.tornenor.main.model.BroilerData
import com.tornenor.main.model.BroilerRow
import com.tornenor.main.model.CattleData
import com.tornenor.main.model.CattleRow
import com.tornenor.main.model.ChookData
import com.tornenor.main.model.ChookRow
import com.tornenor.main.model.CowData
import com.tornenor.main.model.CowRow
import com.tornenor.main.model.Detail
import com.tornenor.main.model.OtherData
import com.tornenor.main.model.OtherData2
import com.tornenor.main.model.PigData
import com.tornenor.main.model.PigRow
import com.tornenor.main.model.SheepData
import com.tornenor.main.model.SheepRow
import com.tornenor.main.model.TOtherAnimals
import com.tornenor.main.model.VillageData
import com.tornenor.main.util.ChangeData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The type value selects the indicator set, the header layout, the model class and the upload
 * checks. The type, from and typeId values should be set before the view is created, because
 * initViewsAndEvents, onResume and upload read them.
 */
class ReportDetailFragment constructor(
    var type: String = "pig",
) : BaseFragment<FragmentReportDailyLayoutBinding>() {

    /**
     * Assigned in initViewsAndEvents before any row is built. Its first child is always a header
     * layout, so the walks in upload and loadTableData skip child 0.
     */
    private lateinit var tableView: TableLayout

    /**
     * 5 可编辑，3、4 汇总
     */
    var from = "0"
    /**
     * Passed to both the detail request and the edit upload, so it identifies the report on the
     * server.
     */
    var typeId = ""

    /**
     * Maps a first-level indicator to its second-level indicators, and each of those to a string
     * list. For most types the list holds the field key and then the unit text. For villageBreed
     * it holds six field keys, one per cell.
     */
    private var indicatorMap: MutableMap<String, Map<String, List<String>>> = mutableMapOf()

    override fun isFitDataBinding(): Boolean {
        return true
    }

    override fun requestNetData() {
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_report_daily_layout
    }

    override fun initViewsAndEvents() {
        // Copies from into the shared NetData object before anything else runs, so that other code
        // reading NetData sees this fragment's source.
        NetData.from = from
        mDataBinding?.run {
            tableView = tableLayout
            tableTitle.text = ChangeData.obtainReportTitle(type, resources)
            // The upload button exists only in editor mode (from "5"). Edited values can therefore
            // only be sent from a table whose value cells were created as EditTexts.
            reportUpload.visibility = if (isEditor()) View.VISIBLE else View.GONE
            clickListener(reportUpload)
        }
        // Must run after tableView is assigned, because createTableView adds rows to it directly.
        loadLocalData()
    }

    private fun loadLocalData() {
        // Cleared first so that the map holds only the indicator set for the current type.
        indicatorMap.clear()
        indicatorMap.putAll(ChangeData.obtainReportIndicatorName(type))
        // isFrom always returns true, so this adds the monthly pig group whenever type is "pig"
        // and from is not "4". Because mutableMapOf keeps insertion order, the group is placed
        // after the groups that are already in the map.
        if (isFrom() && from != "4" && type == "pig") {
            indicatorMap[ChangeData.monthlyPigTableKey()] = ChangeData.monthlyPigTableData()
        }
        createTableView()
    }

    /*
     * 网络请求在onResume请求
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen refills the existing cells rather than
        // rebuilding them. Summary modes reuse the result stored in NetData; the other modes
        // request fresh data.
        if (isHuiZong()) {
            inflateTableData(NetData.gatherResultData)
        } else {
            loadMonthlyData()
        }
    }

    private fun createTableView() {
        // 带占比列的表头
        if (isShowRatio()) {
            // A child count of 1 means only the default header is present. The header is swapped
            // for the one with a ratio column once, before any data rows are added.
            if (tableView.childCount == 1) {
                tableView.removeAllViews()
                val view = LayoutInflater.from(context?.applicationContext).inflate(R.layout.report_table_root_layout2, null)
                tableView.addView(view)
            }
        }

        // Builds one TableRow per second-level indicator, in map order. Each row receives the size
        // of its group and its position within that group, so the group label can be centred.
        for (item in indicatorMap) {
            val map = item.value
            val size = map.size
            var secondIndex = 0
            map.forEach {
                val list = it.value
                // Both names drop their first character before they are shown. For example, a key
                // "0Head" is displayed as "Head".
                val firstIndicator = item.key.subSequence(1, item.key.length).toString()
                val secondIndicator = it.key.subSequence(1, it.key.length).toString()
                createRow(size, secondIndex++, firstIndicator, secondIndicator, list)
            }
        }
    }

    private fun createRow(
        secondNum: Int, secondIndex: Int, firstIndicator: String, secondIndicator: String, unitList: List<String>,
    ) {
        val context = context
        val itemRow = TableRow(context)
        // Rows default to the dp_42 height. For pig and sheep, the row that carries the group
        // label is raised to dp_46.
        var textViewHeight = resources.getDimensionPixelOffset(R.dimen.dp_42)
        when (type) {
            "villageBreed" -> {
                // The first villageBreed row swaps the default header for the breed header. After
                // that, the child count is above 1, so the swap does not happen again.
                if (tableView.childCount == 1) {
                    tableView.removeAllViews()
                    val view = LayoutInflater.from(context?.applicationContext).inflate(R.layout.report_table_villagebreed_first_line_layout, null)
                    tableView.addView(view)
                }
                // setVill adds the six breed cells to itemRow. It is then appended below like
                // every other row.
                setVill(secondIndex, itemRow, firstIndicator, unitList, textViewHeight, secondIndicator)
            }
            "other" -> {
                // For "other", only the header is replaced, and it is chosen by NetData.level and
                // from. The rows it contains hold the tagged cells that upload and loadTableData
                // read. The TableRow appended after this switch stays empty for this type.
                if (tableView.childCount == 1) {
                    tableView.removeAllViews()
                    // 表头按级别和来源选择
                    val layoutId = when (NetData.level) {
                        "city", "province" -> R.layout.report_table_other_first_line_layout2
                        "area" -> if (from == "1" || from == "2") R.layout.report_table_other_first_line_layout2 else R.layout.report_table_other_first_line_layout
                        else -> R.layout.report_table_other_first_line_layout
                    }
                    val view = LayoutInflater.from(context?.applicationContext).inflate(layoutId, null)
                    tableView.addView(view)
                }
            }
            "pig", "sheep" -> {
                // Picks the middle row of the group to carry the first-level label. For 4 rows,
                // center is 4/2-1 = 1; for 5 rows it is 2; for a single row it is 0. The other
                // rows leave the left cell blank.
                val center = if (secondNum % 2 == 0) (secondNum / 2 - 1) else secondNum / 2
                // 左边两个
                val leftTv = TextView(itemRow.context)
                leftTv.text = if (secondIndex == center) firstIndicator else ""
                leftTv.textSize = 12f
                leftTv.setTextColor(resources.getColor(R.color.color_41465a))
                leftTv.gravity = Gravity.CENTER
                leftTv.setPadding(4, 0, 4, 0)
                // Only the first row of a group gets the top-corner background, so the blank left
                // cells read as one merged column.
                if (secondIndex == 0) {
                    leftTv.setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
                } else {
                    leftTv.setBackgroundResource(R.drawable.shape_table_right)
                }
                if (secondIndex == center) {
                    textViewHeight = resources.getDimensionPixelOffset(R.dimen.dp_46)
                }
                var layoutParams: TableRow.LayoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT)
                layoutParams.weight = 0.6f
                // A remark row has no name cell (see below), so the left column is narrowed, the
                // input takes the space and the left cell carries the field name.
                if (unitList[0] == "remark") {
                    layoutParams.weight = 0.178f
                    leftTv.setTag(unitList[0])
                }
                leftTv.layoutParams = layoutParams
                itemRow.addView(leftTv)

                val ceTv = TextView(itemRow.context)
                ceTv.text = secondIndicator
                // This tag is the field key. upload uses it as the map key, and loadTableData uses
                // it as the field name to read from the model.
                ceTv.setTag(unitList[0])
                ceTv.textSize = 12f
                ceTv.setTextColor(resources.getColor(R.color.color_41465a))
                ceTv.gravity = Gravity.CENTER
                ceTv.setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
                ceTv.setMaxLines(1)
                ceTv.setEllipsize(TextUtils.TruncateAt.END)
                ceTv.setSingleLine()
                layoutParams = TableRow.LayoutParams(0, textViewHeight)
                layoutParams.weight = 1.6f
                ceTv.layoutParams = layoutParams
                // A remark row skips this cell, because its key is carried by leftTv instead.
                if (unitList[0] != "remark") {
                    itemRow.addView(ceTv)
                }
                // Adds the unit, value and optional ratio cells after the name cells.
                setMeasureUnitAndNumTable(itemRow, unitList, textViewHeight, secondIndicator)
            }
            "beefCattle", "cow", "layer", "broiler" -> {
                // These types use a single name cell, weight 2.2, that shows the first-level name
                // and holds the field key as its tag. Their second-level name appears only in the
                // value hint.
                val leftTv = TextView(itemRow.context)
                leftTv.text = firstIndicator
                leftTv.setTag(unitList[0])
                leftTv.textSize = 12f
                leftTv.setTextColor(resources.getColor(R.color.color_41465a))
                leftTv.gravity = Gravity.CENTER
                leftTv.setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
                leftTv.setMaxLines(1)
                leftTv.setEllipsize(TextUtils.TruncateAt.END)
                leftTv.setSingleLine()
                var layoutParams = TableRow.LayoutParams(0, textViewHeight)
                layoutParams.weight = 2.2f
                leftTv.layoutParams = layoutParams
                itemRow.addView(leftTv)

                setMeasureUnitAndNumTable(itemRow, unitList, textViewHeight, secondIndicator)
            }
            else -> {
            }
        }
        // Appended for every type. For "other", this is a row with no cells.
        tableView.addView(itemRow)
    }

    /**
     * Builds a villageBreed row of six cells tagged unitList[0] to unitList[5]: the breed name,
     * then five numeric cells. Because isFrom is always true, the numeric cells are EditTexts only
     * in editor mode, apart from the fixed "-" cells.
     */
    private fun setVill(
        secondIndex: Int,
        tableRow: TableRow,
        firstIndicator: String,
        unitList: List<String>,
        textViewHeight: Int,
        secondIndicator: String,
    ) {
        val tv1 = TextView(tableRow.context)
        tv1.text = firstIndicator
        tv1.setTag(unitList[0])
        tv1.textSize = 12f
        tv1.setTextColor(resources.getColor(R.color.color_41465a))
        tv1.gravity = Gravity.CENTER
        tv1.setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
        tv1.setMaxLines(1)
        tv1.setEllipsize(TextUtils.TruncateAt.END)
        tv1.setSingleLine()
        var layoutParams = TableRow.LayoutParams(0, textViewHeight)
        layoutParams.weight = 0.7f
        tv1.layoutParams = layoutParams
        tableRow.addView(tv1)

        // Because isFrom always returns true, this is a plain TextView unless from is "5".
        val tv2 = if (isFrom() && !isEditor()) TextView(tableRow.context) else EditText(tableRow.context)
        tv2.setHint("0")
        tv2.textSize = 12f
        tv2.setTag(unitList[1])
        tv2.setTextColor(resources.getColor(R.color.color_41465a))
        tv2.gravity = Gravity.CENTER
        tv2.setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
        tv2.setMaxLines(1)
        tv2.inputType = InputType.TYPE_CLASS_NUMBER
        tv2.setEllipsize(TextUtils.TruncateAt.END)
        tv2.setSingleLine()
        layoutParams = TableRow.LayoutParams(0, textViewHeight)
        layoutParams.weight = 0.6f
        tv2.layoutParams = layoutParams
        tableRow.addView(tv2)

        // These two keys always get a read-only cell with a "-" hint, even in editor mode.
        // loadTableData skips the same keys, so these cells stay empty and upload sends "0" for
        // them.
        val isZero3 = unitList[2] == "tVillageBreedDetailList[1].fanzhi" || unitList[2] == "tVillageBreedDetailList[2].fanzhi"
        val tv3 = if (isFrom() && !isEditor() || isZero3) TextView(tableRow.context) else EditText(tableRow.context)
        tv3.hint = if (isZero3) "-" else "0"
        tv3.setTag(unitList[2])
        tv3.textSize = 12f
        tv3.setTextColor(resources.getColor(R.color.color_41465a))
        tv3.gravity = Gravity.CENTER
        tv3.setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
        tv3.setMaxLines(1)
        tv3.inputType = InputType.TYPE_CLASS_NUMBER
        tv3.setEllipsize(TextUtils.TruncateAt.END)
        tv3.setSingleLine()
        layoutParams = TableRow.LayoutParams(0, textViewHeight)
        layoutParams.weight = 0.9f
        tv3.layoutParams = layoutParams
        tableRow.addView(tv3)

        // Five breed rows have a fixed "-" cell in the fourth column. The same keys appear in the
        // skip list in loadTableData.
        val isZero4 = unitList[3] == "tVillageBreedDetailList[1].shengzai" ||
            unitList[3] == "tVillageBreedDetailList[2].shengzai" ||
            unitList[3] == "tVillageBreedDetailList[0].shengzai" ||
            unitList[3] == "tVillageBreedDetailList[5].shengzai" ||
            unitList[3] == "tVillageBreedDetailList[6].shengzai"
        val tv4 = if (isFrom() && !isEditor() || isZero4) {
            TextView(tableRow.context)
        } else {
            EditText(tableRow.context)
        }
        tv4.hint = if (isZero4) "-" else "0"
        tv4.setTag(unitList[3])
        tv4.textSize = 12f
        tv4.setTextColor(resources.getColor(R.color.color_41465a))
        tv4.gravity = Gravity.CENTER
        tv4.setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
        tv4.setMaxLines(1)
        tv4.inputType = InputType.TYPE_CLASS_NUMBER
        tv4.setEllipsize(TextUtils.TruncateAt.END)
        tv4.setSingleLine()
        layoutParams = TableRow.LayoutParams(0, textViewHeight)
        layoutParams.weight = 0.9f
        tv4.layoutParams = layoutParams
        tableRow.addView(tv4)

        val tv5 = if (isFrom() && !isEditor()) {
            TextView(tableRow.context)
        } else {
            EditText(tableRow.context)
        }
        tv5.setHint("0")
        tv5.textSize = 12f
        tv5.setTag(unitList[4])
        tv5.setTextColor(resources.getColor(R.color.color_41465a))
        tv5.gravity = Gravity.CENTER
        tv5.setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
        tv5.setMaxLines(1)
        tv5.inputType = InputType.TYPE_CLASS_NUMBER
        tv5.setEllipsize(TextUtils.TruncateAt.END)
        tv5.setSingleLine()
        layoutParams = TableRow.LayoutParams(0, textViewHeight)
        layoutParams.weight = 0.8f
        tv5.layoutParams = layoutParams
        tableRow.addView(tv5)

        // Five breed rows have a fixed "-" cell in the last column. The same keys appear in the
        // skip list in loadTableData.
        val isZero6 = unitList[5] == "tVillageBreedDetailList[0].chanliang" ||
            unitList[5] == "tVillageBreedDetailList[1].chanliang" ||
            unitList[5] == "tVillageBreedDetailList[4].chanliang" ||
            unitList[5] == "tVillageBreedDetailList[5].chanliang" ||
            unitList[5] == "tVillageBreedDetailList[6].chanliang"
        val tv6 = if (isFrom() && !isEditor() || isZero6) TextView(tableRow.context) else EditText(tableRow.context)
        tv6.setHint(if (isZero6) "-" else "0")
        tv6.textSize = 12f
        tv6.setTag(unitList[5])
        tv6.setTextColor(resources.getColor(R.color.color_41465a))
        tv6.gravity = Gravity.CENTER
        tv6.setBackgroundResource(R.drawable.shape_table_top2)
        tv6.setMaxLines(1)
        tv6.inputType = InputType.TYPE_CLASS_NUMBER
        tv6.setEllipsize(TextUtils.TruncateAt.END)
        tv6.setSingleLine()
        layoutParams = TableRow.LayoutParams(0, textViewHeight)
        layoutParams.weight = 0.8f
        tv6.layoutParams = layoutParams
        tableRow.addView(tv6)
    }

    /**
     * Appends the unit cell, then the value cell, then a ratio cell when isShowRatio is true. The
     * value and ratio cells have no tag; upload and loadTableData locate them by type and position
     * within the row.
     */
    private fun setMeasureUnitAndNumTable(itemRow: TableRow, unitList: List<String>, textViewHeight: Int, secondIndicator: String) {
        val tv1 = TextView(itemRow.context)
        tv1.text = unitList[1]// 计量单位
        tv1.textSize = 12f
        tv1.setTextColor(resources.getColor(R.color.color_41465a))
        tv1.gravity = Gravity.CENTER
        tv1.setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
        tv1.setMaxLines(1)
        tv1.setEllipsize(TextUtils.TruncateAt.END)
        tv1.setSingleLine()
        var layoutParams = TableRow.LayoutParams(0, textViewHeight)
        layoutParams.weight = 0.8f
        tv1.layoutParams = layoutParams
        // Pig and sheep remark rows leave out the unit cell, so their remark input follows the
        // left cell directly.
        if (!((type == "pig" || type == "sheep") && unitList[0] == "remark")) {
            itemRow.addView(tv1)
        }

        // The value cell has no tag, so upload takes its text because it is an EditText.
        // loadTableData finds it by its position in the row.
        val tv2 = if (isFrom() && !isEditor()) TextView(itemRow.context) else EditText(itemRow.context) //数量
        // The hint is the input or add prompt followed by the second-level name. Remark rows use
        // the add prompt.
        tv2.hint =
            "${resources.getString(if (unitList[0] != "remark") R.string.report_input else R.string.report_add)}$secondIndicator" // 请输入
        tv2.text = ""
        tv2.textSize = 12f
        tv2.setTextColor(resources.getColor(R.color.color_41465a))
        tv2.gravity = Gravity.CENTER
        // With a ratio cell after it, the value cell uses the inner-cell background. Otherwise it
        // is the last cell and uses shape_table_top2.
        tv2.setBackgroundResource(if (isShowRatio() && unitList[0] != "remark") R.drawable.shape_table_top_right_corner_6 else R.drawable.shape_table_top2)
        tv2.setMaxLines(1)
        tv2.inputType = if (unitList[0] == "remark") InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_NUMBER
        tv2.setEllipsize(TextUtils.TruncateAt.END)
        tv2.setSingleLine()
        layoutParams = TableRow.LayoutParams(0, textViewHeight)
        // In ratio mode, a remark row of a type other than pig or sheep has no ratio cell. Its
        // weight of 2.0 covers the value weight 1 plus the ratio weight 1, so the row widths line
        // up.
        layoutParams.weight = if (isShowRatio() && type != "pig" && type != "sheep" && unitList[0] == "remark") 2.0f else 1f
        tv2.layoutParams = layoutParams
        itemRow.addView(tv2)

        // The ratio cell is filled from the model's VO object in setTextValue. Its text is never
        // read back by upload, because it is a TextView without a tag and is not in editor mode.
        if (isShowRatio() && unitList[0] != "remark") {
            val tv3 = TextView(itemRow.context)
            tv3.text = ""
            tv3.textSize = 12f
            tv3.setTextColor(resources.getColor(R.color.color_41465a))
            tv3.gravity = Gravity.CENTER
            tv3.setBackgroundResource(R.drawable.shape_table_top2)
            tv3.setMaxLines(1)
            tv3.setEllipsize(TextUtils.TruncateAt.END)
            tv3.setSingleLine()
            layoutParams = TableRow.LayoutParams(0, textViewHeight)
            layoutParams.weight = 1f
            tv3.layoutParams = layoutParams
            itemRow.addView(tv3)
        }
    }

    /**
     * Taps are ignored when ClickUtil reports a fast double click, which keeps a second upload
     * from starting during the first.
     */
    private fun clickListener(view: View?) {
        view ?: return
        view.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            when (view.id) {
                R.id.report_upload -> {
                    upload()
                }
            }
        }
    }

    /**
     * Collects field keys and values from the table into a map. It checks the herd counts for
     * negative values, then posts the map with editAuditData. On success it closes the activity.
     */
    private fun upload() {
        val map = HashMap<String, String>()
        var index = 0
        // Index 0 is the header. It is skipped for TableRow children; a "other" TableLayout is
        // read regardless of index.
        for (itemRow in tableView.children) {
            var tag: String
            if (type == "other" && itemRow is TableLayout) {
                for (child in itemRow.children) {
                    if (child is TableRow) {
                        for (cellView in child.children) {
                            if (cellView is TextView && cellView.tag != null) {
                                tag = cellView.tag.toString()
                                var text = cellView.text.toString()
                                if (tag.isNotEmpty()) {
                                    if (text.isEmpty()) {
                                        // An empty cell is sent as "0", but a remark is sent as an
                                        // empty string. For example, a blank count cell becomes
                                        // "0".
                                        text = if (tag == "remark") "" else "0"
                                    }
                                    map[tag] = text
                                }
                            } else if (cellView is EditText && cellView.tag != null) {
                                var text = cellView.text.toString()
                                tag = cellView.tag as String
                                if (tag.isNotEmpty()) {
                                    if (text.isEmpty()) {
                                        text = if (tag == "remark") "" else "0"
                                    }
                                    map[tag] = text
                                }
                            }
                        }
                    }
                }
            } else if (itemRow is TableRow && index != 0) {
                // Every tagged villageBreed cell, including the name cell and the "-" cells, is
                // put into the map under its own key. Blank cells become "0".
                if (type == "villageBreed") {
                    for (cellView in itemRow.children) {
                        if (cellView is TextView && cellView.tag != null) {
                            tag = cellView.tag as String
                            var text = cellView.text.toString()
                            if (tag.isNotEmpty()) {
                                if (text.isEmpty()) {
                                    text = "0"
                                }
                                map[tag] = text
                            }
                        } else if (cellView is EditText && cellView.tag != null) {
                            var text = cellView.text.toString()
                            tag = cellView.tag as String
                            if (tag.isNotEmpty()) {
                                if (text.isEmpty()) {
                                    text = "0"
                                }
                                map[tag] = text
                            }
                        }
                    }
                } else {
                    // Each row yields one entry. The tagged TextView supplies the key, and the
                    // EditText value cell supplies the text; if there is no EditText, the last
                    // untagged TextView does. If no tag is found, the row is skipped.
                    tag = ""
                    var text = "0"
                    for ((secondIndex, cellView) in itemRow.children.withIndex()) {
                        if (cellView is TextView && cellView.tag != null) {
                            tag = cellView.tag as String
                        } else if (cellView is EditText) {
                            text = cellView.text.toString()
                        } else if (cellView is TextView && secondIndex == itemRow.childCount - 1) {
                            text = cellView.text.toString()
                        }
                    }
                    if (tag.isNotEmpty()) {
                        if (text.isEmpty()) {
                            text = if (tag == "remark") "" else "0"
                        }
                        map[tag] = text
                    }
                }
            }
            index++
        }

        // Checks the herd count field for the current type. A negative value shows a toast and
        // stops before any request is made. A field that is absent from the map is not checked.
        when (type) {
            "beefCattle" -> {
                val rnCunlan = map["rnCunlan"]
                if (rnCunlan != null) {
                    val value = rnCunlan.toDouble()
                    if (value < 0) {
                        XToast.show(R.string.report_cunlan_empty)
                        return
                    }
                }
            }
            "cow" -> {
                val nzCunlan = map["nzCunlan"]
                if (nzCunlan != null) {
                    val value = nzCunlan.toDouble()
                    if (value < 0) {
                        XToast.show(R.string.report_cunlan_empty)
                        return
                    }
                }
            }
            "pig" -> {
                val szCunlan = map["szCunlan"]
                if (szCunlan != null) {
                    val value = szCunlan.toDouble()
                    if (value < 0) {
                        XToast.show(R.string.report_cunlan_empty)
                        return
                    }
                }
            }
            "layer" -> {
                val byCunlan = map["byCunlan"]
                if (byCunlan != null) {
                    val value = byCunlan.toDouble()
                    if (value < 0) {
                        XToast.show(R.string.report_cunlan_empty)
                        return
                    }
                }
            }
            "sheep" -> {
                val mCunlan = map["mCunlan"]
                if (mCunlan != null) {
                    val value = mCunlan.toDouble()
                    if (value < 0) {
                        XToast.show(R.string.report_cunlan_sheep_m_empty)
                        return
                    }
                }
                // Sheep checks two counts in turn. Each has its own message, and the first
                // negative count stops the upload.
                val sCunlan = map["sCunlan"]
                if (sCunlan != null) {
                    val value = sCunlan.toDouble()
                    if (value < 0) {
                        XToast.show(R.string.report_cunlan_sheep_s_empty)
                        return
                    }
                }
            }
            "broiler" -> {
                val byCunlan = map["byCunlan"]
                if (byCunlan != null) {
                    val value = byCunlan.toDouble()
                    if (value < 0) {
                        XToast.show(R.string.report_cunlan_empty)
                        return
                    }
                }
            }
        }

        // The button is disabled before the request. It is turned back on in finally, whatever the
        // request's outcome.
        mDataBinding?.run {
            reportUpload.isEnabled = false
            reportUpload.isClickable = false
        }
        launch {
            try {
                showLoading()
                // The request runs on the IO dispatcher, and the result is handled back in the
                // launching context, where views and toasts are touched.
                val data = withContext(Dispatchers.IO) { NetRequestManager.getInstance().editAuditData(type, typeId, map) }
                hideLoading()
                if (data.isSuccess) {
                    XToast.show(R.string.report_upload_success)
                    // A successful upload closes the hosting activity. A failure shows the server
                    // message and leaves the screen open for another try.
                    activity?.finish()
                } else {
                    XToast.show(data.msg)
                }
            } catch (e: Exception) {
                Log.e("server", "${e.message}")
                XToast.show(R.string.server_error)
                hideLoading()
            } finally {
                mDataBinding?.run {
                    reportUpload.isEnabled = true
                    reportUpload.isClickable = true
                }
            }
        }
    }

    /**
     * Requests the report detail for type and typeId. The table is filled only on success and only
     * when the payload is a JSON object, which Gson gives here as a LinkedTreeMap. Errors show a
     * server-error toast.
     */
    private fun loadMonthlyData() {
        launch {
            try {
                val data: ResultData<Any?> = withContext(Dispatchers.IO) { NetRequestManager.getInstance().obtainReportDetailData(type, typeId) }
                if (data.isSuccess) {
                    if (data.data is LinkedTreeMap<*, *>) {
                        inflateTableData(data)
                    }
                } else {
                    XToast.show(data.msg)
                }
            } catch (e: Exception) {
                Log.e("server", "${e.message}")
                XToast.show(R.string.server_error)
            }
        }
    }

    /**
     * Also called from onResume with the shared summary result. A null result does nothing.
     */
    fun inflateTableData(resultData: ResultData<Any?>?) {
        resultData ?: return
        val gson = Gson()
        // The untyped payload is serialized back to JSON so that Gson can parse it again into the
        // model class chosen below.
        val data = gson.toJson(resultData.data)
        // Summary mode "4" uses the flat row classes. Every other mode uses the wrapper data
        // classes, and an unknown type falls back to the pig class.
        val beanClass = if (from != "4") {
            when (type) {
                "villageBreed" -> VillageData::class.java
                "pig" -> PigData::class.java
                "broiler" -> BroilerData::class.java
                "beefCattle" -> CattleData::class.java
                "cow" -> CowData::class.java
                "layer" -> ChookData::class.java
                "other" -> if (showMoreOtherAnimal()) OtherData2::class.java else OtherData::class.java
                "sheep" -> SheepData::class.java
                else -> PigData::class.java
            }
        } else {
            when (type) {
                "broiler" -> BroilerRow::class.java
                "beefCattle" -> CattleRow::class.java
                "cow" -> CowRow::class.java
                "layer" -> ChookRow::class.java
                "sheep" -> SheepRow::class.java
                "pig" -> PigRow::class.java
                else -> PigRow::class.java
            }
        }
        // The parsed bean is passed to loadTableData, which reads its fields by the tags already
        // in the table.
        val dataBean = gson.fromJson(data, beanClass)
        Log.i(dataBean.toString())
        loadTableData(dataBean)
    }

    /**
     * Walks the table children and writes model values into the cells. The report-unit title is
     * filled once, from the first bean that provides a deptName.
     */
    private fun loadTableData(dataBean: Any) {
        if (type == "villageBreed") {
            mDataBinding?.run {
                // 上报单位，避免重复添加
                if (tableTitle2.text.toString().isEmpty() && dataBean is VillageData) {
                    tableTitle2.text = "上报单位: ${getNumber(dataBean.breed, "deptName")}"
                }
            }
        }
        if (type == "other") {
            mDataBinding?.run {
                // 上报单位，避免重复添加
                if (tableTitle2.text.toString().isEmpty() && dataBean is OtherData) {
                    tableTitle2.text = "上报单位: ${getNumber(dataBean.tOtherAnimals, "deptName")}"
                }
            }
        }
        // Counts table children, so the header is child 0. For villageBreed, a data row's position
        // minus one selects its breed through getVillageData.
        var count = 0
        for (child in tableView.children) {// 行
            // For "other", the inputs sit inside the header TableLayout, so its own rows are
            // walked here instead of top-level rows.
            if (type == "other" && child is TableLayout) {
                if (showMoreOtherAnimal() && dataBean is OtherData2) { // 动态添加
                    val data = dataBean.tOtherAnimals
                    if (data is ArrayList<*>) {
                        // Every animal after the first gets an extra input row, inserted at
                        // position 2 of the header table, unless an earlier fill added it. For
                        // example, 3 animals insert 2 rows the first time and none after.
                        val addCount = data.size - (child.childCount - 1)
                        if (addCount > 0) {
                            for (index in 1..addCount) {
                                val secondChild = LayoutInflater.from(context?.applicationContext).inflate(R.layout.report_table_other_input_layout, null)
                                child.addView(secondChild, 2)// 父布局插入一行
                            }
                        }
                    }
                }
                // Index 0 is the header row inside the nested table. Rows 1 to n are matched to
                // the first to n-th animal in tOtherAnimals. Rows with no matching animal read
                // from dataBean.
                var index = 0
                for (itemRow in child.children) {
                    if (itemRow is TableRow) {
                        var animalBean: TOtherAnimals? = null
                        if (dataBean is OtherData2) {
                            val data = dataBean.tOtherAnimals
                            if (data is ArrayList<*> && index > 0 && index <= data.size) {
                                animalBean = data[index - 1]
                            }
                        }
                        for (cellView in itemRow.children) {
                            if (cellView is TextView && cellView.tag != null) {
                                val tag = cellView.tag.toString()
                                if (animalBean != null) {
                                    setTextValue(itemRow, tag, cellView, animalBean)
                                } else {
                                    setTextValue(itemRow, tag, cellView, dataBean)
                                }
                            }
                        }
                    }
                    index++
                }
            } else if (child is TableRow && count != 0) {
                var cellView1: TextView? = null
                if (type == "villageBreed") {
                    for (childCell in child.children) {
                        if (childCell is TextView && childCell.tag != null) {
                            var key = childCell.tag.toString()
                            // These are the same keys as the fixed "-" cells built in setVill.
                            // Skipping them leaves those cells showing their hint.
                            if (key == "tVillageBreedDetailList[1].shengzai" ||
                                key == "tVillageBreedDetailList[2].shengzai" ||
                                key == "tVillageBreedDetailList[0].shengzai" ||
                                key == "tVillageBreedDetailList[5].shengzai" ||
                                key == "tVillageBreedDetailList[6].shengzai" ||
                                key == "tVillageBreedDetailList[1].fanzhi" ||
                                key == "tVillageBreedDetailList[2].fanzhi" ||
                                key == "tVillageBreedDetailList[0].chanliang" ||
                                key == "tVillageBreedDetailList[1].chanliang" ||
                                key == "tVillageBreedDetailList[4].chanliang" ||
                                key == "tVillageBreedDetailList[5].chanliang" ||
                                key == "tVillageBreedDetailList[6].chanliang"
                            ) {
                                continue
                            }
                            // Keeps only the field name after the first dot. For example,
                            // "tVillageBreedDetailList[3].fanzhi" becomes "fanzhi", which is then
                            // read from the Detail that matches this row's breed.
                            if (key.isNotEmpty() && key.contains(".")) {
                                val index = key.indexOf(".") + 1
                                key = key.substring(index)
                            }
                            // The second data row has count 2, so it passes index 1 and is matched
                            // to the second breed name in getVillageData.
                            setTextValue(child, count - 1, key, childCell, dataBean)
                        }
                    }
                } else {
                    var cellView2: TextView? = null
                    var cellKey = ""
                    // The value and ratio cells are found by position. Without the ratio column
                    // the value is the last child. With it, the value is second to last and the
                    // ratio is last, except for a "remark" row, which has no ratio cell.
                    for ((index, childCell) in child.children.withIndex()) {
                        if (childCell is TextView && childCell.tag != null) {
                            cellKey = childCell.tag as String
                        } else if (childCell is TextView) {
                            if (!isShowRatio()) {
                                if (index == child.childCount - 1) {
                                    cellView1 = childCell
                                }
                            } else if (cellKey != "remark") {
                                if (index == child.childCount - 1) {
                                    cellView2 = childCell
                                } else if (index == child.childCount - 2) {
                                    cellView1 = childCell
                                }
                            } else if (index == child.childCount - 1) {
                                cellView1 = childCell
                            }
                        }
                    }
                    // Passes -1 because the row index is used only for villageBreed. cellView2
                    // stays null unless the ratio column is shown.
                    setTextValue(child, -1, cellKey, cellView1, cellView2, dataBean)
                }
            }
            count++
        }
    }

    /**
     * Kotlin evaluates && before ||, so this is true for city or province at any from value, and
     * for area only when from is "2". It decides between OtherData2 with a list of animals and
     * OtherData with a single animal.
     */
    private fun showMoreOtherAnimal(): Boolean {
        return (from == "2") && NetData.level == "area" || NetData.level == "city" || NetData.level == "province"
    }

    private fun setTextValue(tableRow: TableRow, key: String, cellView1: TextView, dataBean: Any) {
        setTextValue(tableRow, -1, key, cellView1, dataBean)
    }

    private fun setTextValue(tableRow: TableRow, secondIndex: Int, key: String, cellView1: TextView?, dataBean: Any) {
        setTextValue(tableRow, secondIndex, key, cellView1, null, dataBean)
    }

    /**
     * Writes one field into cellView1, and the matching ratio into cellView2 when it is present.
     * Nothing happens if the key is empty or there is no value cell. A missing or null field
     * leaves the cell unchanged.
     */
    private fun setTextValue(tableRow: TableRow, secondIndex: Int, key: String, cellView1: TextView?, cellView2: TextView?, dataBean: Any) {
        if (key.isEmpty()) return
        if (cellView1 == null) return
        // isFrom is always true, so wrapper classes are unwrapped to their detail object. For
        // villageBreed, the Detail is chosen by row index. The flat row classes fall to the else
        // branch and are read directly.
        val bean: Any? = if (isFrom()) {
            when (dataBean) {
                is PigData -> dataBean.pigDetail
                is BroilerData -> dataBean.tBroiler
                is CattleData -> dataBean.beefCattle
                is CowData -> dataBean.cows
                is ChookData -> dataBean.tEggChook
                is SheepData -> dataBean.sheepSon
                is OtherData -> dataBean.tOtherAnimals
                is TOtherAnimals -> dataBean
                is VillageData -> getVillageData(secondIndex, dataBean)
                else -> dataBean
            }
        } else {
            dataBean
        }
        // getNumber gives "null" for a null field and "" for a missing one. Both leave the
        // existing cell text in place.
        var value = getNumber(bean, key)
        if (value == "null") value = ""
        if (value.isNotEmpty()) cellView1.text = value
        // 占比
        if (isShowRatio()) {
            // In ratio mode, a row without a ratio cell, such as a remark row, returns here before
            // the ratio lookup and the title update.
            cellView2 ?: return
            // The ratios come from each wrapper's VO object, under the same field key as the
            // value. For the layer type, either of two field spellings is accepted.
            val bean2: Any? = when (dataBean) {
                is PigData -> dataBean.pigVO
                is BroilerData -> dataBean.tBroilerVO
                is CattleData -> dataBean.beefVO
                is CowData -> dataBean.cowsVO
                is ChookData -> dataBean.tEggChookVO ?: dataBean.tEggChookVo
                is SheepData -> dataBean.sheepVO
                else -> Any()
            }
            var value2 = getNumber(bean2, key)
            if (value2 == "null") value2 = ""
            if (value2.isNotEmpty()) cellView2.text = value2
        }
        // 上报单位
        mDataBinding?.run {
            // Sets the title only while it is empty, so the first bean that provides deptName
            // wins.
            if (tableTitle2.text.toString().isEmpty()) {
                tableTitle2.text = "上报单位: ${getNumber(bean, "deptName")}"
            }
        }
    }

    /**
     * Maps a data-row index from 0 to 6 to a breed name and returns the first Detail whose
     * breedName equals it. An index outside 0 to 6, or a name that is not found, yields a Detail
     * filled with empty strings and zeros, so the row's cells keep their hints.
     */
    private fun getVillageData(secondIndex: Int, dataBean: VillageData): Detail {
        val text = when (secondIndex) {
            0 -> "猪"
            1 -> "肉鸡"
            2 -> "蛋鸡"
            3 -> "奶牛"
            4 -> "肉牛"
            5 -> "山羊"
            6 -> "绵羊"
            else -> ""
        }
        var detail = Detail("", "", 0, "", "", 0, 0, 0, 0, "", "", 0, "", "")
        for (data in dataBean.breed.details) {
            if (text == data.breedName) {
                detail = data
                break
            }
        }
        return detail
    }

    /**
     * Reads a field declared directly on the bean's class by name, using reflection. It returns ""
     * when the bean is null, the field does not exist or any error occurs. It returns "null" when
     * the field's value is null, and otherwise the value's toString.
     */
    private fun getNumber(bean: Any?, key: String): String {
        var value = ""
        try {
            val field = bean?.javaClass?.getDeclaredField(key)
            if (field != null) {
                field.isAccessible = true
                with(field.get(bean)) {
                    value = this?.toString() ?: "null"
                }
            }
        } catch (e: Throwable) {
        }
        return value
    }

    fun isEditor(): Boolean {
        return "5" == from
    }

    /**
     * The ratio column is shown for every from value except "3", "4" and "5". For example, from
     * "0" shows ratios and from "5" does not.
     */
    private fun isShowRatio(): Boolean {
        return "3" != from && "4" != from && "5" != from
    }

    /**
     * Summary modes fill the table from NetData.gatherResultData instead of making a request.
     */
    private fun isHuiZong(): Boolean {
        return "3" == from || "4" == from
    }

    /**
     * Always returns true, so every check of isFrom() && !isEditor() reduces to "not in editor
     * mode".
     */
    private fun isFrom(): Boolean {
        return true
    }
}
