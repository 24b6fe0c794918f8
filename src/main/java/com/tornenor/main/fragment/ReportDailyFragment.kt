/*
 * Builds a report table for one livestock type, fills it by reflection from a loaded data object,
 * and reads it back into a field-name-to-value map for upload. initViewsAndEvents reads the type.
 * loadLocalData and createTableView turn ChangeData's nested indicator map into TableRows whose
 * cells carry field-name tags, and onResume starts loadMonthlyData. loadTableData and setTextValue
 * write values into those tagged cells, and upload walks the same rows to read them back. The from
 * field sets the mode through isFrom, isEditor and isLinkage; in linked modes, cunlanMap and
 * TextWatchers recompute cunlan totals as inputs change.
 */
package com.tornenor.main.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import cn.qqtheme.framework.picker.OptionPicker
import com.tornenor.base.BaseFragment
import com.tornenor.base.util.ClickUtil
import com.tornenor.base.util.TextViewUtil
import com.tornenor.lib.toast.XToast
import com.tornenor.lib.xlog.Log
import com.tornenor.main.R
import com.tornenor.main.databinding.FragmentReportDailyLayoutBinding
import com.tornenor.main.model.BroilerData
import com.tornenor.main.model.CattleData
import com.tornenor.main.model.ChookData
import com.tornenor.main.model.CowData
import com.tornenor.main.model.OtherData
import com.tornenor.main.model.PigData
import com.tornenor.main.model.SheepData
import com.tornenor.main.model.VillageData
import com.tornenor.main.util.ChangeData
import java.math.BigInteger
import kotlinx.coroutines.launch

/**
 * @param type 上报种类
 */
class ReportDailyFragment(var type: String = "pig") : BaseFragment<FragmentReportDailyLayoutBinding>() {

    /**
     * Stores the constructor's type under report_type, the key initViewsAndEvents reads back. If
     * the arguments are replaced after construction, the replacement's value decides which table
     * is built.
     */
    init {
        arguments = Bundle().apply { putString("report_type", type) }
    }

    /**
     * Set by loadTableData in linked editable modes. calcDelt clears it on the first watched edit,
     * so delt is captured once per load; isFirstPutM and isFirstPutS do the same for sheep's m and
     * s groups.
     */
    var isFirstPut = false
    var isFirstPutM = false
    var isFirstPutS = false
    /**
     * Gates watchInputValue. addWatchInputTextView resets it to its argument, which is false in
     * every call here, and loadTableData sets it true only after all cells are filled, so filling
     * cells from code never recomputes totals.
     */
    var isShowCunlan = false
    private lateinit var tableView: TableLayout
    /**
     * Mode read by isFrom, isEditor and isLinkage. "0" is editable and linked; "1" is read-only
     * with a ratio column; "2" is loaded, editable and linked. Any other value acts like "0" but
     * without linkage.
     */
    var from = "0"
    var typeId = ""
    /**
     * The outer key is a first-level indicator and the inner key a second-level indicator. The
     * value is a unit list whose element 0 is the field tag, or, for villageBreed, six tags.
     * Display code drops each key's first character.
     */
    private val indicatorMap = mutableMapOf<String, Map<String, List<String>>>()
    /**
     * Picker options for the other type, built lazily by showAnimal and emptied in onDestroyView
     * so a new view rebuilds them.
     */
    private val firstList = arrayListOf<String>()
    /**
     * Maps each tag to its watched cell. This one map instance is captured by every watcher, so
     * removals made by delListener take effect in watchers that are already attached.
     */
    private val cunlanMap = hashMapOf<String, TextView>()
    /**
     * Fields that setTextValue turns into read-only computed cells when an editable cell receives
     * a positive loaded value; layer and broiler share byCunlan.
     */
    val cunlanList = listOf("szCunlan", "nzCunlan", "rnCunlan", "mCunlan", "sCunlan", "byCunlan")

    override fun getLayoutID(): Int {
        return R.layout.fragment_report_daily_layout
    }

    /**
     * tableView must be assigned before loadLocalData, because createTableView and createRow add
     * rows to it. The upload button is hidden only when from is "1", the only mode where isEditor
     * is false.
     */
    override fun initViewsAndEvents() {
        type = requireArguments().getString("report_type", type)
        mDataBinding?.apply {
            tableView = tableLayout as TableLayout
            tableTitle.text = ChangeData.obtainReportTitle(type, resources)
            reportUpload.isVisible = isEditor() || !isFrom()
            clickListener(reportUpload)
        }
        loadLocalData()
    }


    /**
     * 解析本地数据
     */
    private fun loadLocalData() {
        // Cleared first so the map holds only the current type's indicators before the table is
        // built from it.
        indicatorMap.clear()
        indicatorMap.putAll(ChangeData.obtainReportIndicatorName(type))
        // In the loaded modes "1" and "2", pig gets one extra first-level group from the monthly
        // pig table. mutableMapOf keeps insertion order, so that group's rows come after the daily
        // indicators.
        if (isFrom() && type == "pig") {
            indicatorMap[ChangeData.monthlyPigTableKey()] = ChangeData.monthlyPigTableData()
        }
        createTableView()
    }

    /**
     * Runs on every resume, so data is requested again each time the fragment comes back. Loaded
     * modes always pass true; in other modes, the other and villageBreed types request nothing.
     */
    override fun onResume() {
        super.onResume()
        if (isFrom()) {
            loadMonthlyData(true)
        } else if (type != "other" && type != "villageBreed") {
            loadMonthlyData(false)
        }
    }


    /**
     * 创建表格
     */
    private fun createTableView() {
        // Only from "1" swaps in the header layout with a ratio column. The single-child check
        // limits the swap to when the table holds just its initial child, so it never runs once
        // rows exist.
        if (isShowRatio("")) {
            if (tableView.childCount == 1) {
                tableView.removeAllViews()
                val tableRowRoot = LayoutInflater.from(context?.applicationContext)
                    .inflate(R.layout.report_table_root_layout2, null)
                tableView.addView(tableRowRoot)
            }
        }
        // Rows are emitted group by group in map order. Each second-level entry makes one
        // createRow call with its position inside the group, and pig and sheep use that position
        // to place the group label.
        indicatorMap.forEach { entry ->
            entry.value.keys.run {
                val size = this.size //当前 类型 二级行数
                this.forEachIndexed { index, s ->
                    val unitList: List<String>? = entry.value[s]
                    // substring(1) strips the first character of both keys before display; the
                    // unit list is passed whole, so its element 0 stays the field tag.
                    createRow(
                        size, index, entry.key.substring(1),
                        s.substring(1), unitList!!
                    )
                }
            }
        }
    }

    /**
     * 创建一行
     */
    private fun createRow(
        secondNum: Int, index: Int,
        firstIndicator: String, secondIndicator: String,
        unitList: List<String>
    ) {
        // Every call appends one TableRow at the end, including for the other type, whose branch
        // only installs the header, so those rows stay empty.
        val row = TableRow(context)
        // Base row height. For pig and sheep it is raised to dp_46 on the group's center row,
        // before the later cells read it.
        var lineHeight = resources.getDimensionPixelOffset(R.dimen.dp_42)
        when (type) {
            "villageBreed" -> {//村级繁育
                // The first village row replaces the single initial child with the village
                // breeding header; later rows see more children and leave the header alone.
                if (tableView.childCount == 1) {
                    tableView.removeAllViews()
                    val tableRowRoot = LayoutInflater.from(context?.applicationContext)
                        .inflate(R.layout.report_table_villagebreed_first_line_layout, null)
                    tableView.addView(tableRowRoot)
                }
                setVill(
                    index,
                    row,
                    firstIndicator,
                    unitList,
                    lineHeight,
                    secondIndicator
                )
            }
            "other" -> {//其他
                if (tableView.childCount == 1) {
                    tableView.removeAllViews()
                    // The header layout depends on from: "1" gets the second layout and every
                    // other value the first. The other type's inputs live in this inflated header,
                    // so upload and loadTableData read them from a TableLayout child of tableView,
                    // not from TableRows.
                    val layoutId = when (from) {
                        "0" -> R.layout.report_table_other_first_line_layout
                        "1" -> R.layout.report_table_other_first_line_layout2
                        "2" -> R.layout.report_table_other_first_line_layout
                        else -> R.layout.report_table_other_first_line_layout
                    }
                    val tableRowRoot = LayoutInflater.from(context?.applicationContext)
                        .inflate(layoutId, null).apply {
                            findViewById<TextView>(R.id.report_other_animal_name).setOnClickListener tv@{ v ->
                                if (ClickUtil.isFastDoubleClick()) {//防止快速点击
                                    return@tv
                                }
                                // The animal picker opens in every mode except "1".
                                if (!isFrom() || isEditor()) {
                                    showAnimal(v as TextView)
                                }
                            }
                            // The two-decimal limit applies only when the inflated layout made the
                            // price view an EditText.
                            if (findViewById<View>(R.id.report_other_price) is EditText) {//设置输入框2位小数
                                TextViewUtil.setPricePoint(findViewById(R.id.report_other_price), 2)
                            }
                        }
                    tableView.addView(tableRowRoot)
                }
            }
            "pig", "sheep" -> {//猪、羊
                // Chooses the row that shows the first-level label so it sits mid-group. Four rows
                // give index 1, five rows give index 2, and a single row gives 0.
                val centerIndex =
                    if (secondNum % 2 == 0) (secondNum / 2) - 1 else (secondNum / 2)
                TextView(row.context).apply fs@{
                    text = if (index == centerIndex) firstIndicator else ""//一级指标居中
                    textSize = 12f
                    setTextColor(resources.getColor(R.color.color_41465a))
                    gravity = Gravity.CENTER
                    setPadding(4, 0, 4, 0)
                    // Only the group's first row uses the top-right-corner shape; the other rows
                    // use the right-border shape.
                    if (index == 0) {//首行，第一列为特殊
                        setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
                    } else {
                        setBackgroundResource(R.drawable.shape_table_right)
                    }
                    // Raising lineHeight here also makes this row's second-level, unit, value and
                    // ratio cells taller, because they read the same variable after this block.
                    if (index == centerIndex)
                        lineHeight = resources.getDimensionPixelOffset(R.dimen.dp_46)
                    // A MATCH_PARENT height lets this label cell follow the row's height instead
                    // of lineHeight.
                    layoutParams = TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                        .apply {
                            weight = 0.6f
                            // A remark row drops the second-level and unit columns, so its first
                            // column is narrowed instead and carries the field name.
                            if (unitList[0] == "remark") {//备注列权重
                                weight = 0.178f
                                // upload and loadTableData take the field name from the row's
                                // tagged TextView. With the second cell left out, this tag is the
                                // one they find.
                                this@fs.tag = unitList[0]
                            }
                        }
                    row.addView(this)
                }
                TextView(row.context).apply tv@{
                    text = secondIndicator //二级指标
                    // This tag is the field name that upload sends and that loadTableData looks up
                    // by reflection; the value cell itself carries no tag.
                    tag = unitList[0]
                    textSize = 12f
                    setTextColor(resources.getColor(R.color.color_41465a))
                    gravity = Gravity.CENTER
                    setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    setSingleLine()
                    layoutParams =
                        TableRow.LayoutParams(0, lineHeight).apply { weight = 1.6f }
                    // For remark rows this cell is never added; the first cell carries the field
                    // name.
                    if (unitList[0] != "remark") {
                        row.addView(this@tv)
                    }
                }
                setMeasureUnitAndNumTable(row, unitList, lineHeight, secondIndicator)
            }
            "beefCattle", "cow", "layer",
            "broiler" -> {//牛、蛋禽、肉禽
                // Cattle, cow, layer and broiler rows have one label cell of weight 2.2 in place
                // of pig's 0.6 plus 1.6, so both row shapes give the label the same total weight.
                TextView(row.context).apply {
                    text = firstIndicator //不换行 显示一级指标
                    tag = unitList[0]
                    textSize = 12f
                    setTextColor(resources.getColor(R.color.color_41465a))
                    gravity = Gravity.CENTER
                    setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    setSingleLine()
                    layoutParams =
                        TableRow.LayoutParams(0, lineHeight).apply { weight = 2.2f }
                    row.addView(this)
                }
                setMeasureUnitAndNumTable(row, unitList, lineHeight, secondIndicator)
            }
        }
        tableView.addView(row)
    }

    /**
     * Lays out one village row as a name cell followed by five numeric cells tagged unitList[1] to
     * unitList[5], so unitList needs at least six entries. Each numeric cell is a TextView in from
     * "1" and an EditText otherwise. Cells whose tags appear in the fixed lists below are always
     * TextViews hinted "-", and loadTableData skips them.
     */
    private fun setVill(index: Int, tableRow: TableRow, firstIndicator: String, unitList: List<String>, lineHeight: Int, secondIndicator: String) {

        TextView(tableRow.context).apply {
            text = firstIndicator
            tag = unitList[0]
            textSize = 12f
            setTextColor(resources.getColor(R.color.color_41465a))
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine()
            layoutParams = TableRow.LayoutParams(0, lineHeight).apply { weight = 0.7f }
            tableRow.addView(this)
        }
        // The batch cell is editable in every mode except "1", and no detail row disables it.
        val ettPici = if (isFrom() && !isEditor()) TextView(tableRow.context) else EditText(tableRow.context)
        ettPici.apply {
            hint = "0"
            textSize = 12f
            tag = unitList[1]
            setTextColor(resources.getColor(R.color.color_41465a))
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
            maxLines = 1
            inputType = InputType.TYPE_CLASS_NUMBER
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine()
            layoutParams = TableRow.LayoutParams(0, lineHeight).apply { weight = 0.6f }
            tableRow.addView(this)
        }
        // Only the fanzhi cells tagged with detail indices 1 and 2 are disabled; every other
        // village row keeps this input.
        val isFanzhiOff = unitList[2] == "tVillageBreedDetailList[1].fanzhi" || unitList[2] == "tVillageBreedDetailList[2].fanzhi"
        val ettTimes = if ((isFrom() && !isEditor()) || isFanzhiOff) TextView(tableRow.context) else EditText(tableRow.context)
        ettTimes.apply {
            hint = if (isFanzhiOff) "-" else "0"
            tag = unitList[2]
            textSize = 12f
            setTextColor(resources.getColor(R.color.color_41465a))
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
            maxLines = 1
            inputType = InputType.TYPE_CLASS_NUMBER
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine()
            layoutParams = TableRow.LayoutParams(0, lineHeight).apply { weight = 0.9f }
            tableRow.addView(this)
        }
        // shengzai is disabled for detail indices 0, 1, 2, 5 and 6, which leaves 3 and 4 editable
        // outside from "1".
        val isShengzaiOff = (unitList[3] == "tVillageBreedDetailList[1].shengzai"
                || unitList[3] == "tVillageBreedDetailList[2].shengzai"
                || unitList[3] == "tVillageBreedDetailList[0].shengzai"
                || unitList[3] == "tVillageBreedDetailList[5].shengzai"
                || unitList[3] == "tVillageBreedDetailList[6].shengzai")
        val ettShengzai = if (isFrom() && !isEditor() || isShengzaiOff) TextView(tableRow.context) else EditText(tableRow.context)
        ettShengzai.apply {
            hint = if (isShengzaiOff) "-" else "0"
            tag = unitList[3]
            textSize = 12f
            setTextColor(resources.getColor(R.color.color_41465a))
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
            maxLines = 1
            inputType = InputType.TYPE_CLASS_NUMBER
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine()
            layoutParams = TableRow.LayoutParams(0, lineHeight).apply { weight = 0.9f }
            tableRow.addView(this)
        }
        val ettCsNum = if (isFrom() && !isEditor()) TextView(tableRow.context) else EditText(tableRow.context)
        ettCsNum.apply {
            hint = "0"
            textSize = 12f
            tag = unitList[4]
            setTextColor(resources.getColor(R.color.color_41465a))
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
            maxLines = 1
            inputType = InputType.TYPE_CLASS_NUMBER
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine()
            layoutParams = TableRow.LayoutParams(0, lineHeight).apply { weight = 0.8f }
            tableRow.addView(this)
        }
        // chanliang is disabled for indices 0, 1, 4, 5 and 6, which leaves 2 and 3. It is the only
        // village column that accepts decimals, with up to four places.
        val isChanliangOff = (unitList[5] == "tVillageBreedDetailList[0].chanliang"
                || unitList[5] == "tVillageBreedDetailList[1].chanliang"
                || unitList[5] == "tVillageBreedDetailList[4].chanliang"
                || unitList[5] == "tVillageBreedDetailList[5].chanliang"
                || unitList[5] == "tVillageBreedDetailList[6].chanliang")
        val ettCM = if (isFrom() && !isEditor() || isChanliangOff) TextView(tableRow.context) else EditText(tableRow.context)
        ettCM.apply {
            hint = if (isChanliangOff) "-" else "0"
            textSize = 12f
            tag = unitList[5]
            setTextColor(resources.getColor(R.color.color_41465a))
            gravity = Gravity.CENTER
            // The row's last cell uses shape_table_top2, the same shape setMeasureUnitAndNumTable
            // gives a value or ratio cell that ends its row.
            setBackgroundResource(R.drawable.shape_table_top2)
            maxLines = 1
            if (this is EditText) {
                TextViewUtil.setPricePoint(this, 4)
            }
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine()
            layoutParams = TableRow.LayoutParams(0, lineHeight).apply { weight = 0.8f }
            tableRow.addView(this)
        }
    }


    /**
     * 设置表格内具体数值
     */
    private fun setMeasureUnitAndNumTable(
        tableRow: TableRow,
        unitList: List<String>,
        lineHeight: Int,
        secondIndicator: String
    ) {
        // Unit cell showing unitList[1]. Pig and sheep remark rows leave it out, so those rows
        // hold just the label and the value.
        TextView(tableRow.context).apply tv@{
            text = unitList[1]
            textSize = 12f
            setTextColor(resources.getColor(R.color.color_41465a))
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.shape_table_top_right_corner_6)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine()
            layoutParams = TableRow.LayoutParams(0, lineHeight).apply { weight = 0.8f }
            if (!(
                        (type == "pig"
                                || type == "sheep")
                                && unitList[0] == "remark"
                        )) {
                tableRow.addView(this@tv)
            }
        }
        /*加载具体的数据*/
        val editTextUnitNum = when {
            isFrom() && !isEditor() -> TextView(tableRow.context)
            else -> EditText(tableRow.context)
        }

        // In linked modes every editable value cell is registered under its field tag, not only
        // the cunlan inputs; watchInputValue acts only on tags its formulas list. oldCunlanValue
        // is reset to "0" for each such cell, so the base stays zero until setTextValue stores a
        // loaded value.
        if (isLinkage() && isEditor() && editTextUnitNum is EditText) {
            putOldCunlanValue("0")
            addWatchInputTextView(false, type, unitList[0], editTextUnitNum, cunlanMap)
        }
        editTextUnitNum.apply {
            hint = resources.getString(
                if (unitList[0] != "remark") R.string.report_input else R.string.report_add,
            ) + secondIndicator
            // Setting the text fires the watcher attached just above. At first build, isShowCunlan
            // is false and the first-put flags are clear, so calcDelt and watchInputValue do
            // nothing.
            text = ""
            textSize = 12f
            setTextColor(resources.getColor(R.color.color_41465a))
            gravity = Gravity.CENTER
            // When a ratio column follows, the value cell takes the inner corner shape; otherwise
            // it is the last cell and takes shape_table_top2.
            setBackgroundResource(
                when {
                    isShowRatio(unitList[0]) -> R.drawable.shape_table_top_right_corner_6
                    else -> R.drawable.shape_table_top2
                }
            )
            maxLines = 1
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            // Remark takes free text. The listed fields take decimals, csFz and csFzc with two
            // places and the rest with four. All other fields take whole numbers, which suits the
            // BigInteger parsing in the cunlan formulas.
            inputType = if (unitList[0] == "remark") {
                InputType.TYPE_CLASS_TEXT
            } else if (unitList[0] in listOf("csFz", "csFzc", "csFzpz", "byChulanwight", "eggChanliang", "mChulanwight", "sChulanwight", "byChulanZl", "dyJnl")) {
                if (this is EditText) {
                    if (unitList[0] == "csFz" || unitList[0] == "csFzc") {
                        TextViewUtil.setPricePoint(this, 2)
                    } else {
                        TextViewUtil.setPricePoint(this, 4)
                    }
                }
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else InputType.TYPE_CLASS_NUMBER
            layoutParams = TableRow.LayoutParams(
                0,
                lineHeight
            ).apply {
            // In from "1" a remark row of a type other than pig or sheep has no ratio column, so
            // its value gets weight 2. That matches the value (1) plus ratio (1) of the other
            // rows.
            weight = if (isShowRatio("") && type != "pig" && type != "sheep" && unitList[0] == "remark") 2f else 1f
        }
            tableRow.addView(this)
        }
        /*比例列*/
        if (isShowRatio(unitList[0])) {
            TextView(tableRow.context).apply tv2@{
                text = ""
                textSize = 12f
                setTextColor(resources.getColor(R.color.color_41465a))
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.shape_table_top2)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setSingleLine()
                layoutParams = TableRow.LayoutParams(0, lineHeight).apply { weight = 1f }
                tableRow.addView(this@tv2)
            }
        }
    }

    /**
     * 非编辑状态且不是备注时显示比例列
     */
    private fun isShowRatio(tag: String) = !isEditor() && tag != "remark"

    /**
     * 上报
     */
    private fun clickListener(view: View?) {
        // A null view is ignored. Only report_upload is handled, and repeat taps that ClickUtil
        // reports as fast double clicks are dropped.
        view ?: return
        view.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {//防止快速点击
                return@setOnClickListener
            }
            when (view.id) {
                R.id.report_upload -> {//上报
                    upload()
                }
            }
        }
    }


    private fun upload() {
        // Collects tagged cells into a field-to-value map, rejects negative cunlan totals, then
        // disables the button and submits. When a tag appears twice, the later cell overwrites the
        // earlier map entry.
        val map = hashMapOf<String, String>()
        // Index 0 is the header, which the row-based branches skip.
        tableView.children.forEachIndexed { index, view ->
            if (type == "other" && view is TableLayout) {//自定义表格 直接遍历到TextView
                view.children.forEach children@{ view2 ->
                    if (view2 is TableRow) {
                        view2.children.forEach children2@{ view3 ->
                            if (view3 is TextView && view3.tag != null) {//数字列
                                val fieldName = view3.tag.toString()
                                val fieldValue = view3.text.toString()
                                if (fieldName.isNotEmpty()) {
                                    map[fieldName] =
                                        fieldValue.ifEmpty { if (fieldName == "remark") "" else "0" }
                                }
                            } else if (view3 is EditText && view3.tag != null) {//数字列
                                val fieldValue = view3.text.toString()
                                val fieldName = view3.tag as String
                                if (fieldName.isNotEmpty()) {
                                    map[fieldName] =
                                        fieldValue.ifEmpty { if (fieldName == "remark") "" else "0" }
                                }
                            }
                        }
                    }

                }
            } else if (view is TableRow && index != 0) {
                // Every tagged cell is sent, including the name cell tagged unitList[0] and the
                // "-" cells, whose empty text goes out as "0".
                if (type == "villageBreed") {
                    view.children.forEach children@{ viewVille ->
                        if (viewVille is TextView && viewVille.tag != null) {//数字列 居中
                            val fieldValue = viewVille.text.toString()
                            val fieldName = viewVille.tag as String
                            if (fieldName.isNotEmpty()) {
                                map[fieldName] = fieldValue.ifEmpty { "0" }
                            }
                        } else if (viewVille is EditText && viewVille.tag != null) {
                            val fieldValue = viewVille.text.toString()
                            val fieldName = viewVille.tag as String
                            if (fieldName.isNotEmpty()) {
                                map[fieldName] = fieldValue.ifEmpty { "0" }
                            }
                        }

                    }
                } else {

                    // Walks the row left to right. The tagged TextView gives the field name and an
                    // untagged EditText gives the value. If setTextValue swapped the input for a
                    // read-only TextView appended at the end, the last untagged cell gives the
                    // value. For example, a pig row [label, second tagged szCunlan, unit, computed
                    // "125"] yields szCunlan=125.
                    var fieldName = ""
                    var fieldValue = "0"
                    view.children.forEachIndexed children@{ cellIndex, view2 ->
                        if (view2 is TextView && view2.tag != null) {//数字列 居中
                            fieldName = view2.tag as String
                        } else if (view2 is EditText) {//数字列
                            fieldValue = view2.text.toString()
                        } else if (view2 is TextView && cellIndex == view.childCount - 1) {
                            fieldValue = view2.text.toString()
                        }
                    }

                    // Rows without a tagged cell, such as the empty rows appended for the other
                    // type, add nothing to the map.
                    if (fieldName.isNotEmpty()) {
                        map[fieldName] = fieldValue.ifEmpty { if (fieldName == "remark") "" else "0" }
                    }
                }

            }
        }

        // Stops the upload with a toast when the current type's cunlan value is negative; a
        // missing key skips the check. Values are compared as Double, so "-1" stops the upload and
        // "0" passes.
        if (type == "beefCattle" && map["rnCunlan"] != null) {//最新存栏
            if (map["rnCunlan"]!!.toDouble() < 0) {
                XToast.show(R.string.report_cunlan_empty)
                return
            }
        } else if (type == "cow" && map["nzCunlan"] != null) {//最新存栏
            if (map["nzCunlan"]!!.toDouble() < 0) {
                XToast.show(R.string.report_cunlan_empty)
                return
            }
        } else if (type == "pig" && map["szCunlan"] != null) {//最新存栏
            if (map["szCunlan"]!!.toDouble() < 0) {
                XToast.show(R.string.report_cunlan_empty)
                return
            }
        } else if (type == "layer" && map["byCunlan"] != null) {//最新存栏
            if (map["byCunlan"]!!.toDouble() < 0) {
                XToast.show(R.string.report_cunlan_empty)
                return
            }
        } else if (type == "sheep") {//最新存栏
            // return inside run leaves upload itself, because run is inline. mCunlan is checked
            // before sCunlan, so only the first failing group is reported.
            map["mCunlan"]?.run {
                if (this.toDouble() < 0) {
                    XToast.show(R.string.report_cunlan_sheep_m_empty)
                    return
                }
            }
            map["sCunlan"]?.run {
                if (this.toDouble() < 0) {
                    XToast.show(R.string.report_cunlan_sheep_s_empty)
                    return
                }
            }
        } else if (type == "broiler" && map["byCunlan"] != null) {//最新存栏
            if (map["byCunlan"]!!.toDouble() < 0) {
                XToast.show(R.string.report_cunlan_empty)
                return
            }
        }

        // Disabled once the checks pass, so a second tap cannot start another submit.
        mDataBinding?.reportUpload?.isEnabled = false
        mDataBinding?.reportUpload?.isClickable = false
        // uploadRequest runs in the fragment's coroutine scope with the collected map. This method
        // returns before that request finishes.
        launch {
            uploadRequest(map)
        }
    }

    /**
     * 统计月度数据
     */
    private fun loadMonthlyData(isFrom: Boolean) {
        // Starts loadMonthlyRequest in a coroutine and returns at once. Inside this body the
        // parameter isFrom shadows the isFrom() method.
        launch { loadMonthlyRequest(isFrom) }
    }

    /**
     * 实体类动态参数获取与修改
     * @param dataBean 表格数据
     */
    fun loadTableData(dataBean: Any?) {
        // Writes a loaded data object into the rows createTableView built, so it must run after
        // those rows exist. For villageBreed the department title comes from breed; other types
        // get it from setTextValue.
        if (type == "villageBreed") {
            mDataBinding?.apply {
                // The title is set only while it is empty, so later loads keep the first non-empty
                // department name.
                if (tableTitle2.text.toString().isEmpty()) {
                    if (dataBean is VillageData) {
                        val deptName = getNumber(
                            dataBean.breed,
                            "deptName"
                        )
                        if (deptName.isNotEmpty() && deptName != "null") {
                            tableTitle2.text = "上报单位: $deptName"
                        }
                    }
                }
            }
        }
        // The traversal mirrors upload: the other type's TableLayout child, then every TableRow
        // after the header.
        tableView.children.forEachIndexed loop@{ index, view ->
            if (type == "other" && view is TableLayout) {//自定义表格 直接遍历到TextView
                view.children.forEach children@{ view2 ->
                    if (view2 is TableRow) {
                        view2.children.forEach children2@{ view3 ->
                            if (view3 is TextView && view3.tag != null) {//数字列
                                // Cells of the other type use the overload without a detail index,
                                // which passes -1.
                                setTextValue(view2, view3.tag.toString(), view3, dataBean)
                            }
                        }
                    }
                }
            } else if (view is TableRow && index != 0) {
                var fieldName = ""
                var textView: TextView? = null
                var textView4Ratio: TextView? = null
                if (type == "villageBreed") {
                    view.children.forEach children@{ viewVille ->
                        if (viewVille is TextView && viewVille.tag != null) {//数字列 居中
                            fieldName = viewVille.tag.toString()
                            // These are the tags setVill made read-only with a "-" hint, so they
                            // stay blank and are not filled.
                            if (fieldName == "tVillageBreedDetailList[1].shengzai"
                                || fieldName == "tVillageBreedDetailList[2].shengzai"
                                || fieldName == "tVillageBreedDetailList[0].shengzai"
                                || fieldName == "tVillageBreedDetailList[5].shengzai"
                                || fieldName == "tVillageBreedDetailList[6].shengzai"
                                || fieldName == "tVillageBreedDetailList[1].fanzhi"
                                || fieldName == "tVillageBreedDetailList[2].fanzhi"
                                || fieldName == "tVillageBreedDetailList[0].chanliang"
                                || fieldName == "tVillageBreedDetailList[1].chanliang"
                                || fieldName == "tVillageBreedDetailList[4].chanliang"
                                || fieldName == "tVillageBreedDetailList[5].chanliang"
                                || fieldName == "tVillageBreedDetailList[6].chanliang"
                            ) return@children
                            // Keeps the part after the first dot; for example,
                            // tVillageBreedDetailList[3].chanliang becomes chanliang.
                            if (fieldName.isNotEmpty() && fieldName.contains(".")) {
                                fieldName =
                                    fieldName.substring(fieldName.indexOf(".") + 1)
                            }

                            // index - 1 maps table row 1, the first row after the header, to
                            // details[0]. This relies on the detail list following the row order.
                            setTextValue(view, index - 1, fieldName, viewVille, dataBean)
                        }
                    }
                } else {
                    // Finds the value cell by position among untagged TextViews, counting an
                    // EditText as one. Without a ratio column, the value is the last cell. In from
                    // "1" the value is second to last and the ratio last, except in remark rows,
                    // which have no ratio. Example: the from "1" pig row [label, second, unit,
                    // value, ratio] has five cells, so the value is index 3 and the ratio index 4.
                    view.children.forEachIndexed children@{ cellIndex, item ->
                        if (item is TextView && item.tag != null) {//数字列 居中
                            fieldName = item.tag as String
                        } else if (item is TextView) {
                            if (!isShowRatio("")) {
                                if (cellIndex == view.childCount - 1) {
                                    textView = item
                                }
                            } else {
                                // Remark rows get no ratio column in from "1", so their value is
                                // the last cell.
                                if (fieldName == "remark") {
                                    if (cellIndex == view.childCount - 1) {
                                        textView = item
                                    }
                                } else {
                                    if (cellIndex == view.childCount - 1) {
                                        textView4Ratio = item
                                    } else if (cellIndex == view.childCount - 2) {
                                        textView = item
                                    }
                                }
                            }

                        }
                    }
                    // A row with no tagged cell, or no cell at the expected position, ends inside
                    // setTextValue without any change.
                    setTextValue(view, -1, fieldName, textView, textView4Ratio, dataBean)
                }
            }
        }
        // Set only after every cell is filled. setTextValue's calls to addWatchInputTextView reset
        // isShowCunlan to false; this turns recalculation back on and makes the next watched edit
        // capture delt.
        if (isLinkage() && isEditor()) {
            isShowCunlan = true
            isFirstPut = true
            isFirstPutM = true
            isFirstPutS = true
        }
    }

    private fun setTextValue(
        tableRow: TableRow, fieldName: String,
        textView: TextView, dataBean: Any?
    ) {
        // Overload for cells that have no detail row; passes -1 as the index.
        setTextValue(tableRow, -1, fieldName, textView, dataBean)
    }

    private fun setTextValue(
        tableRow: TableRow, index: Int, fieldName: String,
        textView: TextView, dataBean: Any?
    ) {
        // Overload for cells that have no ratio column.
        setTextValue(tableRow, index, fieldName, textView, null, dataBean)
    }

    /**
     * 详情数据回显
     * @param dataBean 表格数据
     */
    private fun setTextValue(
        tableRow: TableRow, index: Int, fieldName: String,
        textView: TextView?,
        textView4Ratio: TextView?,
        dataBean: Any?
    ) {

        // Picks the object whose fields hold this row's values. In modes where isFrom is false,
        // that is the bean itself; otherwise it is the type's sub-object, or the indexed detail
        // for VillageData. An unknown bean maps to a bare Any, which has no declared fields, so
        // every lookup returns "".
        val dataObj = when {
            // There is nothing to fill without a field name or a target cell, for example untagged
            // rows.
            fieldName.isEmpty() || textView == null -> {
                return
            }
            //上报的 数据
            !isFrom() -> {
                dataBean
            }
            dataBean is PigData -> {//猪
                dataBean.pigDetail
            }
            dataBean is BroilerData -> {//肉禽
                dataBean.tBroiler
            }
            dataBean is CattleData -> {//牛
                dataBean.beefCattle
            }
            dataBean is CowData -> {//奶牛
                dataBean.cows
            }
            dataBean is ChookData -> {//蛋禽
                dataBean.tEggChook
            }
            dataBean is SheepData -> {//羊
                dataBean.sheepSon
            }
            dataBean is OtherData -> {//其他
                dataBean.tOtherAnimals
            }
            dataBean is VillageData -> {//村级繁育
                // Village rows pass their row position minus one, which selects that row's detail
                // entry.
                dataBean.breed.details[index]
            }
            else -> {
                Any()
            }
        }
        var ratio = "" //比
        // getNumber gives the string "null" for a null field. It becomes empty here, so the cell
        // is cleared instead of showing that text.
        var enterNum = getNumber(dataObj, fieldName)

        if (enterNum == "null") {
            enterNum = ""
        }
        if (enterNum.isNotEmpty()) {
            textView.text = enterNum
            // The check uses cunlanList alone, not the type, so byCunlan gets this handling for
            // both layer and broiler.
            if (fieldName in cunlanList) {
                Log.i("---- value ? 0 ")
                // The mode clause admits from "0", "1" and "2", but requiring an EditText rules
                // out "1", whose cells are TextViews. So a positive loaded value in an editable
                // cunlan cell is always converted. The loaded value must parse as an Int here.
                if (fieldName != "remark" &&
                    (isLinkage() && isFrom()
                            || (
                                !isEditor() && isFrom()
                            )
                            || isEditor() && !isFrom())
                    && textView is EditText
                    && enterNum.toInt() > 0
                ) {
                    Log.i("---- value > 0 ")
                    // The EditText is removed and a read-only TextView is appended at the row's
                    // end. That is why upload and loadTableData treat the last untagged cell as
                    // the value. Its height is fixed at dp_42, whatever lineHeight the row had.
                    tableRow.removeView(textView)
                    val cunlanView = TextView(tableRow.context).apply tv@{
                        text = enterNum
                        textSize = 12f
                        setTextColor(resources.getColor(R.color.color_41465a))
                        gravity = Gravity.CENTER
                        setBackgroundResource(R.drawable.shape_table_top2_eeeee)
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        setSingleLine()
                        layoutParams =
                            TableRow.LayoutParams(0, resources.getDimensionPixelOffset(R.dimen.dp_42)).apply { weight = 1f }
                        tableRow.addView(this@tv)
                    }
                    // Sheep keep separate bases for the m and s groups, while putOldCunlanValue
                    // sets the shared base the other types use. For example, a pig szCunlan of
                    // "120" makes oldCunlanValue 120.
                    when (fieldName) {
                        "sCunlan" -> oldSheepSCunlanValue = enterNum
                        "mCunlan" -> oldSheepMCunlanValue = enterNum
                    }
                    putOldCunlanValue(enterNum)
                    // Registering the new TextView under the same tag replaces the removed
                    // EditText in cunlanMap, so watchInputValue writes recomputed totals into the
                    // visible cell.
                    addWatchInputTextView(
                        false,
                        type,
                        fieldName,
                        cunlanView,
                        cunlanMap
                    )
                } else {
                    // A zero or negative loaded value, or a cell that is not editable, removes the
                    // linkage through delListener.
                    delListener(fieldName)
                }
            }
        } else {
            // Empty or null data clears the cell, so a reload leaves no earlier value behind.
            textView.text = ""
        }
        // Ratio values come from each data class's VO object under the same field name. This block
        // runs only in from "1". When the row has no ratio cell it returns early, which also skips
        // the title update below.
        if (isShowRatio(fieldName)) {
            textView4Ratio ?: return
            ratio = getNumber(
                when {
                    !isEditor() -> {
                        when {
                            dataBean is PigData -> {
                                dataBean.pigVO
                            }
                            dataBean is BroilerData -> {
                                dataBean.tBroilerVO
                            }
                            dataBean is CattleData -> {
                                dataBean.beefVO
                            }
                            dataBean is CowData -> {
                                dataBean.cowsVO
                            }
                            dataBean is ChookData -> {
                                dataBean.tEggChookVO
                            }
                            dataBean is SheepData -> {
                                dataBean.sheepVO
                            }
                            else -> {
                                Any()
                            }
                        }
                    }
                    else -> dataBean
                }, fieldName
            )
            // A missing or null ratio leaves the cell with its empty text.
            if (ratio != "null" && ratio.isNotEmpty()) {
                textView4Ratio.text = ratio
            }
        }
        // The first row whose data object has a non-null deptName sets the title; later rows leave
        // it unchanged.
        mDataBinding?.apply {
            if (tableTitle2.text.toString().isEmpty()) {
                val deptName = getNumber(dataObj, "deptName")
                if (deptName.isNotEmpty() && deptName != "null") {
                    tableTitle2.text = "上报单位: $deptName"
                }
            }
        }
    }

    private fun delListener(fieldName: String) {
        // For sheep, only the group of the given field is removed: mCunlan with its m inputs, or
        // sCunlan with its s inputs. The other group stays linked. Every other type clears the
        // whole map, which stops all recalculation because watchInputValue no longer finds its
        // target. Watchers stay on their views but act only through this map.
        if (type == "sheep") {
            when (fieldName) {
                "mCunlan" -> {
                    cunlanMap.remove(fieldName)
                    cunlanMap.remove("mMuyangcunlan")
                    cunlanMap.remove("mXinsheng")
                    cunlanMap.remove("mDangyugouru")
                    cunlanMap.remove("mChulan")
                    cunlanMap.remove("mDangyuchushou")
                    cunlanMap.remove("mDangyuetaotai")
                    cunlanMap.remove("mChulanwight")
                }
                "sCunlan" -> {
                    cunlanMap.remove(fieldName)
                    cunlanMap.remove("sMuyangcunlan")
                    cunlanMap.remove("sXinsheng")
                    cunlanMap.remove("sDangyugouru")
                    cunlanMap.remove("sChulan")
                    cunlanMap.remove("sDangyuchushou")
                    cunlanMap.remove("sDangyuetaotai")
                    cunlanMap.remove("sChulanwight")
                }
            }
        } else {
            cunlanMap.clear()
        }
    }

    /**
     * 获取反射类中自定义名称的参数值
     */
    private fun getNumber(bean: Any?, fieldName: String): String {
        // Reads a field by name through reflection on the bean's runtime class. getDeclaredField
        // does not see inherited fields, so those, like absent fields, return "" because the
        // exception is swallowed. A null bean gives "" and a null field value gives the string
        // "null", which callers check for.
        var result = ""
        try {
            bean?.javaClass?.getDeclaredField(fieldName)?.apply {
                isAccessible = true
                result = get(bean).toString()
            }
        } catch (e: Throwable) {
        }
        return result
    }

    /**
     * from 为 "1" 或 "2" 时为 true
     */
    fun isFrom() = when (from) {
        "1" -> true
        "2" -> true
        else -> false
    }

    /**
     * from 为 "1" 时不可编辑
     */
    fun isEditor() = when (from) {
        "1" -> false
        else -> true
    }

    /**
     * 是否联动
     */
    private fun isLinkage() = when (from) {
        "0" -> true
        "2" -> true
        else -> false
    }

    /**
     * 其他种类  选择相关动物
     */
    private fun showAnimal(view: TextView) {
        Log.i(indicatorMap.keys.toString())
        // Options are built once from indicatorMap's first-level keys without their first
        // character, skipping empty keys.
        if (firstList.isEmpty()) {
            indicatorMap.keys.forEach {
                if (it.isNotEmpty()) {
                    firstList.add(it.substring(1))
                }
            }
        }

        // The picker starts on the first option; the pick is handled by
        // ReportDailyFragmentShowAnimalListener with the tapped cell. Button and divider colours
        // are set after show().
        OptionPicker(activity, firstList).apply {
            setCanceledOnTouchOutside(true)
            setDividerRatio(1f)
            setShadowColor(resources.getColor(R.color.color_37ad95), 40)
            setSelectedIndex(0)
            setCycleDisable(true)
            setTextSize(16)
            setOnOptionPickListener(ReportDailyFragmentShowAnimalListener(view))
            show()
            //设置按钮颜色
            cancelButton.setTextColor(resources.getColor(R.color.color_37ad95))
            submitButton.setTextColor(resources.getColor(R.color.color_37ad95))
            //设置分割线颜色
            setDividerColor(resources.getColor(R.color.color_37ad95))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the cells held in cunlanMap and the cached indicator data; a new view rebuilds
        // them through loadLocalData and showAnimal.
        cunlanMap.clear()
        indicatorMap.clear()
        firstList.clear()
    }

    /**
     * Base total for the non-sheep formulas in watchInputValue. An empty base makes every result
     * 0, and "0" makes the result just the change since the delt snapshot.
     */
    var oldCunlanValue = ""
    /**
     * 上一次的存栏值
     */
    fun putOldCunlanValue(oldCunlanValue: String) {
        this.oldCunlanValue = oldCunlanValue
    }

    /**
     * 添加哪些列内容发生变化时，修改存栏值
     * @param cunlanMap 观察值发生变化所需的输入框 集合
     */
    fun addWatchInputTextView(isShowCunlan: Boolean, type: String, tag: String, textView: TextView, cunlanMap: HashMap<String, TextView>) {
        // An empty tag registers nothing. Otherwise the cell is stored in the given map, replacing
        // any cell under the same tag, and gets a watcher. Each call also sets isShowCunlan from
        // its argument.
        if (tag.isNotEmpty()) {
            this.isShowCunlan = isShowCunlan
            cunlanMap[tag] = textView
            textView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // calcDelt must run before the text changes so the snapshot holds the pre-edit
                    // inputs. In afterTextChanged, delt would include the first edit and cancel
                    // it: base plus new minus new leaves the base unchanged.
                    calcDelt(type, tag, cunlanMap)

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // tag is this cell's own tag. Writing a total into a target cell calls this
                    // with the target's tag, which no formula lists, so no loop follows.
                    watchInputValue(type, tag, cunlanMap)
                }
            })
        }
    }

    /**
     * Signed sum of a formula's inputs, captured at the first watched edit after a load.
     * Subtracting it makes a total move only by the changes made since then. deltM and deltS do
     * the same for sheep's m and s groups.
     */
    var delt = BigInteger.ZERO
    var deltM = BigInteger.ZERO
    var deltS = BigInteger.ZERO
    /**
     * Loaded sheep bases for sCunlan and mCunlan, set by setTextValue; while empty, the group's
     * total shows 0.
     */
    var oldSheepSCunlanValue = ""
    var oldSheepMCunlanValue = ""

    /**
     * 首次编辑前记录已有输入值之和
     */
    private fun calcDelt(type: String, key: String, cunlanMap: HashMap<String, TextView>) {
        // Each branch clears its armed flag, reads the formula inputs and stores their signed sum.
        // A missing cell, or empty or "null" text, counts as 0. For pig, cow, beefCattle, layer
        // and broiler, any watched tag of the type can trigger the snapshot; for sheep, only the
        // group's own input tags can.
        if (key.isEmpty()) {
            return
        }
        when (type) {
            "pig" -> {
                // Example: with grZdz 10 and csSfz 3 loaded and the other inputs empty, the first
                // watched edit sets delt = 10 - 3 = 7.
                if (isFirstPut) {
                    isFirstPut = false
                    // If the cell is missing, the null text becomes the string "null" through
                    // toString, and the check below maps it to zero like an empty cell.
                    val grZdz =
                        cunlanMap["grZdz"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val grHbmz =
                        cunlanMap["grHbmz"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val grZsl =
                        cunlanMap["grZsl"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val xsJzs =
                        cunlanMap["xsJzs"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    //减数
                    val csSfz =
                        cunlanMap["csSfz"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val ttMz =
                        cunlanMap["ttMz"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val swMz =
                        cunlanMap["swMz"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val swZz =
                        cunlanMap["swZz"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val csHbmz =
                        cunlanMap["csHbmz"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val csZz =
                        cunlanMap["csZz"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val swFz =
                        cunlanMap["swFz"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val swZ =
                        cunlanMap["swZ"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    // grZdz, grHbmz, grZsl and xsJzs add and the other eight subtract, matching
                    // the pig formula in watchInputValue term for term.
                    delt =
                        grZdz.add(grHbmz).add(grZsl).add(xsJzs).subtract(csSfz).subtract(ttMz)
                            .subtract(swMz).subtract(swFz).subtract(swZz).subtract(swZ)
                            .subtract(csHbmz).subtract(csZz)
                }
            }
            "cow" -> {//奶牛
                if (isFirstPut) {
                    isFirstPut = false

                    val dyXsdn =
                        cunlanMap["dyXsdn"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val dyGrn =
                        cunlanMap["dyGrn"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val dyTtn =
                        cunlanMap["dyTtn"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val dyCsn =
                        cunlanMap["dyCsn"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }

                    // dyXsdn and dyGrn add, and dyTtn and dyCsn subtract, as in the nzCunlan
                    // formula.
                    delt = dyXsdn.add(dyGrn).subtract(dyTtn).subtract(dyCsn)

                }
            }
            "beefCattle" -> {//牛

                if (isFirstPut) {
                    isFirstPut = false
                    val byDushu =
                        cunlanMap["byDushu"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }

                    val rnBulan =
                        cunlanMap["rnBulan"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val rnChulan =
                        cunlanMap["rnChulan"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val rnChus =
                        cunlanMap["rnChus"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val rnTaot =
                        cunlanMap["rnTaot"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    // byDushu and rnBulan add, and rnChulan, rnChus and rnTaot subtract, as in the
                    // rnCunlan formula.
                    delt = byDushu.add(rnBulan).subtract(rnChulan).subtract(rnChus).subtract(rnTaot)

                }
            }
            "layer" -> {//蛋禽
                if (isFirstPut) {
                    isFirstPut = false
                    val byBulan =
                        cunlanMap["byBulan"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val fallNumber =
                        cunlanMap["fallNumber"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    // byBulan minus fallNumber, as in the layer byCunlan formula.
                    delt = byBulan.subtract(fallNumber)

                }
            }
            "broiler" -> {//肉禽
                if (isFirstPut) {
                    isFirstPut = false
                    val byBulan =
                        cunlanMap["byBulan"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val byChulan =
                        cunlanMap["byChulan"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    val qitachushou =
                        cunlanMap["qitachushou"]?.text.toString().run {
                            if (this.isEmpty() || this == "null") {
                                BigInteger.ZERO
                            } else {
                                BigInteger(this)
                            }
                        }
                    // byBulan minus byChulan and qitachushou, as in the broiler byCunlan formula.
                    delt = byBulan.subtract(byChulan).subtract(qitachushou)
                }
            }
            "sheep" -> {//羊
                // The key decides which group is captured, and each group has its own flag, so the
                // first edit in the m group leaves the s group's snapshot pending.
                when (key) {
                    "mDangyugouru", "mDangyuetaotai", "mChulan", "mXinsheng", "mDangyuchushou" -> {
                        if (isFirstPutM) {
                            isFirstPutM = false
                            val mXinsheng =
                                cunlanMap["mXinsheng"]?.text.toString().run {
                                    if (this.isEmpty() || this == "null") {
                                        BigInteger.ZERO
                                    } else {
                                        BigInteger(this)
                                    }
                                }
                            val mDangyugouru =
                                cunlanMap["mDangyugouru"]?.text.toString().run {
                                    if (this.isEmpty() || this == "null") {
                                        BigInteger.ZERO
                                    } else {
                                        BigInteger(this)
                                    }
                                }
                            val mChulan =
                                cunlanMap["mChulan"]?.text.toString().run {
                                    if (this.isEmpty() || this == "null") {
                                        BigInteger.ZERO
                                    } else {
                                        BigInteger(this)
                                    }
                                }
                            val mDangyuchushou =
                                cunlanMap["mDangyuchushou"]?.text.toString().run {
                                    if (this.isEmpty() || this == "null") {
                                        BigInteger.ZERO
                                    } else {
                                        BigInteger(this)
                                    }
                                }
                            val mDangyuetaotai =
                                cunlanMap["mDangyuetaotai"]?.text.toString().run {
                                    if (this.isEmpty() || this == "null") {
                                        BigInteger.ZERO
                                    } else {
                                        BigInteger(this)
                                    }
                                }
                            // New and bought-in counts add; mChulan, mDangyuchushou and
                            // mDangyuetaotai subtract, as in the mCunlan formula.
                            deltM =
                                mXinsheng.add(mDangyugouru).subtract(mChulan).subtract(
                                    mDangyuchushou
                                ).subtract(mDangyuetaotai)
                        }
                    }
                    "sDangyugouru", "sDangyuchushou", "sDangyuetaotai", "sChulan", "sXinsheng" -> {
                        if (isFirstPutS) {
                            isFirstPutS = false
                            val sXinsheng =
                                cunlanMap["sXinsheng"]?.text.toString().run {
                                    if (this.isEmpty() || this == "null") {
                                        BigInteger.ZERO
                                    } else {
                                        BigInteger(this)
                                    }
                                }
                            val sDangyugouru =
                                cunlanMap["sDangyugouru"]?.text.toString().run {
                                    if (this.isEmpty() || this == "null") {
                                        BigInteger.ZERO
                                    } else {
                                        BigInteger(this)
                                    }
                                }


                            val sChulan =
                                cunlanMap["sChulan"]?.text.toString().run {
                                    if (this.isEmpty() || this == "null") {
                                        BigInteger.ZERO
                                    } else {
                                        BigInteger(this)
                                    }
                                }
                            val sDangyuchushou =
                                cunlanMap["sDangyuchushou"]?.text.toString().run {
                                    if (this.isEmpty() || this == "null") {
                                        BigInteger.ZERO
                                    } else {
                                        BigInteger(this)
                                    }
                                }
                            val sDangyuetaotai =
                                cunlanMap["sDangyuetaotai"]?.text.toString().run {
                                    if (this.isEmpty() || this == "null") {
                                        BigInteger.ZERO
                                    } else {
                                        BigInteger(this)
                                    }
                                }
                            // Same shape as the m group, using the s inputs; the result feeds only
                            // sCunlan.
                            deltS =
                                sXinsheng.add(sDangyugouru).subtract(sChulan).subtract(
                                    sDangyuchushou
                                ).subtract(sDangyuetaotai)
                        }
                    }
                }
            }
        }
    }

    /**
     * 监听值变化
     */
    fun watchInputValue(type: String, tag: String, cunlanMap: HashMap<String, TextView>) {
        // Does nothing until loadTableData sets isShowCunlan. For a tag that one of the type's
        // formulas lists, it sets the target cunlan cell to the loaded base plus added inputs,
        // minus removed inputs, minus the snapshot. If the target is missing from cunlanMap, for
        // example after delListener, the update is skipped.
        if (isShowCunlan && tag.isNotEmpty()) {
            when (type) {
                "pig" -> {
                    when (tag) {
                        "grZdz", "grHbmz", "grZsl", "xsJzs",
                        "csSfz", "ttMz", "swMz", "swFz", "swZz", "swZ", "csHbmz", "csZz" -> {
                            cunlanMap["szCunlan"]?.let {
                                // Example: oldCunlanValue 120 and delt 7; when grZdz changes from
                                // 10 to 15 with csSfz still 3, the total is 120 + 15 - 3 - 7 =
                                // 125, the base plus the edit's 5.
                                val result = if (oldCunlanValue.isEmpty()) BigInteger.ZERO else {
                                    val oldCunlan = BigInteger(oldCunlanValue)
                                    val grZdz =
                                        cunlanMap["grZdz"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val grHbmz =
                                        cunlanMap["grHbmz"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val grZsl =
                                        cunlanMap["grZsl"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val xsJzs =
                                        cunlanMap["xsJzs"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    //减数
                                    val csSfz =
                                        cunlanMap["csSfz"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val ttMz =
                                        cunlanMap["ttMz"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val swMz =
                                        cunlanMap["swMz"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val swZz =
                                        cunlanMap["swZz"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val csHbmz =
                                        cunlanMap["csHbmz"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val csZz =
                                        cunlanMap["csZz"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val swFz =
                                        cunlanMap["swFz"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val swZ =
                                        cunlanMap["swZ"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    oldCunlan.add(grZdz).add(grHbmz).add(grZsl).add(xsJzs)
                                        .subtract(
                                            csSfz
                                        ).subtract(ttMz).subtract(swMz).subtract(swZz)
                                        .subtract(csHbmz).subtract(csZz).subtract(swFz)
                                        .subtract(swZ).subtract(delt)
                                }

                                // Writing the target fires its own watcher, but szCunlan is not in
                                // the trigger list, so nothing recurses.
                                it.text = result.toString()
                            }
                        }
                    }
                }
                "cow" -> {//奶牛
                    when (tag) {
                        "dyXsdn", "dyGrn", "dyTtn", "dyCsn" -> {
                            // Example: base 80, dyXsdn 2 and dyTtn 1 typed after an empty snapshot
                            // gives 80 + 2 - 1 = 81.
                            cunlanMap["nzCunlan"]?.let {
                                val result = if (oldCunlanValue.isEmpty()) BigInteger.ZERO else {
                                    val oldCunlan = BigInteger(oldCunlanValue)

                                    val dyXsdn =
                                        cunlanMap["dyXsdn"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val dyGrn =
                                        cunlanMap["dyGrn"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val dyTtn =
                                        cunlanMap["dyTtn"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val dyCsn =
                                        cunlanMap["dyCsn"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    oldCunlan.add(dyXsdn).add(dyGrn).subtract(dyTtn)
                                        .subtract(dyCsn).subtract(delt)
                                }

                                it.text = result.toString()
                            }
                        }

                    }
                }
                "beefCattle" -> {//牛
                    when (tag) {
                        "rnChulan", "rnChus", "rnTaot", "byDushu", "rnBulan" -> {
                            // rnCunlan reacts to any of the five inputs; the same terms appear in
                            // calcDelt's beefCattle branch, so an edit to any of them moves the
                            // total by that edit alone.
                            cunlanMap["rnCunlan"]?.let {
                                val result = if (oldCunlanValue.isEmpty()) BigInteger.ZERO else {
                                    val oldCunlan = BigInteger(oldCunlanValue)
                                    val byDushu =
                                        cunlanMap["byDushu"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val rnBulan =
                                        cunlanMap["rnBulan"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val rnChulan =
                                        cunlanMap["rnChulan"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val rnChus =
                                        cunlanMap["rnChus"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val rnTaot =
                                        cunlanMap["rnTaot"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    oldCunlan.add(byDushu).add(rnBulan).subtract(
                                        rnChulan
                                    ).subtract(rnChus).subtract(rnTaot).subtract(delt)
                                }

                                it.text = result.toString()
                            }
                        }
                    }
                }
                "layer" -> {//蛋禽
                    // Only byBulan and fallNumber drive byCunlan here; broiler writes the same
                    // byCunlan tag from its own inputs.
                    if (tag == "byBulan" || tag == "fallNumber") {
                        cunlanMap["byCunlan"]?.let {
                            val result = if (oldCunlanValue.isEmpty()) BigInteger.ZERO else {
                                val oldCunlan = BigInteger(oldCunlanValue)
                                val byBulan =
                                    cunlanMap["byBulan"]?.text.toString().run {
                                        if (this.isEmpty() || this == "null") {
                                            BigInteger.ZERO
                                        } else {
                                            BigInteger(this)
                                        }
                                    }
                                val fallNumber =
                                    cunlanMap["fallNumber"]?.text.toString().run {
                                        if (this.isEmpty() || this == "null") {
                                            BigInteger.ZERO
                                        } else {
                                            BigInteger(this)
                                        }
                                    }
                                oldCunlan.add(byBulan).subtract(fallNumber).subtract(delt)
                            }

                            it.text = result.toString()
                        }
                    }
                }
                "broiler" -> {//肉禽
                    // Example: base 300, delt 0, then byBulan 20 and byChulan 50 typed gives 300 +
                    // 20 - 50 = 270.
                    if (tag == "qitachushou" || tag == "byBulan" || tag == "byChulan") {
                        cunlanMap["byCunlan"]?.let {
                            val result = if (oldCunlanValue.isEmpty()) BigInteger.ZERO else {
                                val oldCunlan = BigInteger(oldCunlanValue)
                                val byBulan =
                                    cunlanMap["byBulan"]?.text.toString().run {
                                        if (this.isEmpty() || this == "null") {
                                            BigInteger.ZERO
                                        } else {
                                            BigInteger(this)
                                        }
                                    }
                                val byChulan =
                                    cunlanMap["byChulan"]?.text.toString().run {
                                        if (this.isEmpty() || this == "null") {
                                            BigInteger.ZERO
                                        } else {
                                            BigInteger(this)
                                        }
                                    }
                                val qitachushou =
                                    cunlanMap["qitachushou"]?.text.toString().run {
                                        if (this.isEmpty() || this == "null") {
                                            BigInteger.ZERO
                                        } else {
                                            BigInteger(this)
                                        }
                                    }
                                oldCunlan.add(byBulan).subtract(byChulan).subtract(qitachushou)
                                    .subtract(delt)
                            }

                            it.text = result.toString()
                        }
                    }
                }
                "sheep" -> {//羊
                    when (tag) {
                        "mDangyugouru", "mDangyuetaotai", "mChulan", "mXinsheng", "mDangyuchushou" -> {
                            // Uses oldSheepMCunlanValue and deltM, so the m total is independent
                            // of the s group. Example: base 50, deltM 0, then mXinsheng 4 and
                            // mChulan 1 typed gives 53.
                            cunlanMap["mCunlan"]?.let {
                                val result = if (oldSheepMCunlanValue.isEmpty()) BigInteger.ZERO else {
                                    val oldCunlan = BigInteger(oldSheepMCunlanValue)
                                    val mXinsheng =
                                        cunlanMap["mXinsheng"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val mDangyugouru =
                                        cunlanMap["mDangyugouru"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val mChulan =
                                        cunlanMap["mChulan"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val mDangyuchushou =
                                        cunlanMap["mDangyuchushou"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val mDangyuetaotai =
                                        cunlanMap["mDangyuetaotai"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }

                                    oldCunlan.add(mXinsheng).add(mDangyugouru).subtract(
                                        mChulan
                                    ).subtract(mDangyuchushou).subtract(mDangyuetaotai)
                                        .subtract(deltM)
                                }
                                it.text = result.toString()
                            }
                        }
                        "sDangyuchushou", "sXinsheng", "sDangyugouru", "sDangyuetaotai", "sChulan" -> {
                            // Uses oldSheepSCunlanValue and deltS. A negative result here is what
                            // makes upload refuse with the sheep s toast.
                            cunlanMap["sCunlan"]?.let {
                                val result = if (oldSheepSCunlanValue.isEmpty()) BigInteger.ZERO else {
                                    val oldCunlan = BigInteger(oldSheepSCunlanValue)
                                    val sXinsheng =
                                        cunlanMap["sXinsheng"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val sDangyugouru =
                                        cunlanMap["sDangyugouru"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val sChulan =
                                        cunlanMap["sChulan"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val sDangyuchushou =
                                        cunlanMap["sDangyuchushou"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }
                                    val sDangyuetaotai =
                                        cunlanMap["sDangyuetaotai"]?.text.toString().run {
                                            if (this.isEmpty() || this == "null") {
                                                BigInteger.ZERO
                                            } else {
                                                BigInteger(this)
                                            }
                                        }

                                    oldCunlan.add(sXinsheng).add(sDangyugouru).subtract(
                                        sChulan
                                    ).subtract(
                                        sDangyuchushou
                                    ).subtract(sDangyuetaotai).subtract(deltS)
                                }
                                it.text = result.toString()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun isFitDataBinding(): Boolean {
        return true
    }

    /**
     * Empty here; data requests start from onResume through loadMonthlyData.
     */
    override fun requestNetData() {}
}
