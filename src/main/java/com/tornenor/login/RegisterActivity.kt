/*
 * Runs a user registration flow of up to three steps inside one activity, picking the step from
 * `type`: "0" collects account fields, "1" collects enterprise details, and "2" collects a table
 * of farming categories. Each step inflates its own form into `registerContent`. The next button
 * copies that form into `paramsMap`, validates it, and then either opens this same route again
 * with the next `type` and the accumulated map, or submits everything through `register()`. Step
 * "1" loads two address trees on the IO dispatcher for the address pickers, whose callbacks write
 * area ids into `paramsMap` and set the index flags that validation reads. Step "2" tags each
 * table row with a category code and keeps `alreadyAddCategoryList` so that no code is held by two
 * rows.
 */
package com.tornenor.login

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.children

import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker
import cn.qqtheme.framework.picker.OptionPicker

import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.BaseToolbarActivityKt
import com.tornenor.base.util.ClickUtil
import com.tornenor.base.util.TextViewUtil
import com.tornenor.lib.toast.XToast
import com.tornenor.login.databinding.ActivityRegisterLayoutBinding
import com.tornenor.login.model.AddressBean
import com.tornenor.login.net.NetRequestManager
import com.tornenor.login.util.ChangeData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 注册 页面
 */
class RegisterActivity : BaseToolbarActivityKt<ActivityRegisterLayoutBinding>() {

    /**
     * Stays -1 until the area picker in `showUnit` (status "1") sets it to 1;
     * `checkEnterpriseInfo` reads -1 as "no area chosen".
     */
    private var enterpriseAreaIndex = -1
    /**
     * Same flag as above for the superior unit picker (status "0").
     */
    private var enterpriseUnitIndex = -1
    /**
     * Index of the chosen scale option, 0 or 1, or -1 before a pick; index 0 sends the flow on to
     * the category step.
     */
    private var enterpriseScaleIndex = -1
    /**
     * Raw response of `obtainUpUnit`, converted into `unitAddressList` for the unit picker.
     */
    private var addressBean = AddressBean()
    private var unitAddressList = arrayListOf<Province>()
    /**
     * Raw response of `obtainAreaAddress`, converted into `areaAddressList` for the area picker.
     */
    private var areaBean = AddressBean()
    private var areaAddressList = arrayListOf<Province>()
    /**
     * Only the view for the current `type` is ever assigned; the others stay uninitialized, so
     * code for one step must not touch another step's view.
     */
    private lateinit var registerBasicView: View
    private lateinit var registerEnterpriseView: View
    private lateinit var registerCategoryView: View

    /**
     * Extra keys that `getBundleExtras` reads and the next button writes when it moves on to the
     * following step.
     */
    private val FLAG_TYPE: String = "flag_type"
    private val FLAG_PARAMS: String = "flag_params"
    /**
     * Step selector "0", "1" or "2"; it stays "0" when the extras omit it.
     */
    var type: String = "0"

    /**
     * Request fields gathered across all steps; each step hands the whole map to the next activity
     * instance and `register()` posts it.
     */
    var paramsMap: HashMap<String, String> = hashMapOf()
    /**
     * Category codes ("1" to "8") currently held by table rows, used to refuse duplicates.
     */
    val alreadyAddCategoryList = mutableListOf<String>()

    override fun isNoTitle(): Boolean {
        return true
    }

    override fun isFitDataBinding(): Boolean {
        return true
    }

    /**
     * Overwrites `type` and replaces `paramsMap` with the map passed by the previous step, so the
     * earlier steps' fields carry forward.
     */
    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        type = extras!!.getString(FLAG_TYPE, type)
        if (extras.getSerializable(FLAG_PARAMS) != null) {
            paramsMap = extras.getSerializable(FLAG_PARAMS) as HashMap<String, String>
        }
    }


    override fun getLayoutID(): Int {
        return R.layout.activity_register_layout
    }

    // 设置监听事件 以及 toolbar设置
    override fun initData() {
        //绑定标题
        setToolbar(
            findViewById<Toolbar>(R.id.toolbar),
            resources.getString(R.string.register_register)
        )
        // All view setup and the button handler are installed only when data binding produced a
        // binding.
        val binding = mDataBinding
        if (binding != null) {
            // Default button label is "next"; step "2" and the scale picker replace it with
            // "register".
            binding.registerNext.text = getString(R.string.register_next)
            binding.loginLogo.setImageResource(R.mipmap.login_top_logo)
            when (type) {
                "0" -> {
                    // Step "0": basic account form.
                    registerBasicView = LayoutInflater.from(baseContext.applicationContext)
                        .inflate(R.layout.activity_register_basic_layout, null)
                    binding.registerContent.addView(registerBasicView)
                    filterChinese(registerBasicView)
                }
                "1" -> {
                    //1. 获取上级所属单位  areaList
                    registerEnterpriseView = LayoutInflater.from(baseContext.applicationContext)
                        .inflate(R.layout.activity_register_enterprise_layout, null)
                    binding.registerContent.addView(registerEnterpriseView)
                    filterChinese(registerEnterpriseView)
                    // Both address loads run concurrently; until each finishes, its list is empty
                    // and `showUnit` opens no picker.
                    loadUpUnitAddress()
                    loadAreaAddress()

                    // The three enterprise rows open the unit, scale and area pickers through the
                    // shared `clickListener` dispatcher.
                    clickListener(registerEnterpriseView.findViewById(R.id.register_enterprise_unit_layout))
                    clickListener(registerEnterpriseView.findViewById(R.id.register_enterprise_scale_layout))
                    clickListener(registerEnterpriseView.findViewById(R.id.register_enterprise_area_layout))
                }
                "2" -> {
                    // Step "2": only the add button is wired here; each added row wires its own
                    // delete and select views in `addCategory`.
                    binding.loginLogo.setImageResource(R.mipmap.icon_register_category_top)

                    registerCategoryView = LayoutInflater.from(baseContext.applicationContext)
                        .inflate(R.layout.activity_register_category_layout, null)
                    binding.registerContent.addView(registerCategoryView)
                    binding.registerNext.text = getString(R.string.register_register)

                    clickListener(registerCategoryView.findViewById(R.id.table_add))
                }
            }

            // One handler serves all steps by branching on `type`; a fast second tap is ignored so
            // it cannot navigate or submit twice.
            binding.registerNext.setOnClickListener {
                if (ClickUtil.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                val bundle = Bundle()
                when (type) {
                    "0" -> {
                        // Input is trimmed before storing; `sex` is always sent as "0".
                        paramsMap["userName"] =
                            (registerBasicView.findViewById<EditText>(R.id.register_nickname).text.trim()).toString()
                        paramsMap["sex"] = "0"
                        paramsMap["loginName"] =
                            (registerBasicView.findViewById<EditText>(R.id.register_username).text.trim()).toString()
                        paramsMap["password"] =
                            (registerBasicView.findViewById<EditText>(R.id.register_password).text.trim()).toString()
                        paramsMap["password2"] =
                            (registerBasicView.findViewById<EditText>(R.id.register_password2).text.trim()).toString()
                        paramsMap["userPhone"] =
                            (registerBasicView.findViewById<EditText>(R.id.register_phone).text.trim()).toString()
                        paramsMap["email"] =
                            (registerBasicView.findViewById<EditText>(R.id.register_email).text.trim()).toString()
                        // Validation runs after the map is filled, because `checkBasicInfo` reads
                        // values only from `paramsMap`.
                        if (!checkBasicInfo()) {
                            return@setOnClickListener
                        }
                        // Opens a new instance at step "1", which receives this map through
                        // `getBundleExtras`.
                        bundle.putSerializable(FLAG_PARAMS, paramsMap)
                        bundle.putString(FLAG_TYPE, "1")
                        ARouter.getInstance().build("/login/RegisterActivity")
                            .with(bundle)
                            .greenChannel()
                            .navigation()

                    }
                    "1" -> {
                        paramsMap["merchantName"] =
                            (registerEnterpriseView.findViewById<EditText>(R.id.register_enterprise_username).text.trim()).toString()
                        // Stored as index + 1, so the first option sends "1"; with no pick it is
                        // "0", so the check relies on `enterpriseScaleIndex == -1` and not on
                        // emptiness.
                        paramsMap["merchantAttribute"] = "${enterpriseScaleIndex + 1}" //规模
                        paramsMap["merchantAddress"] =
                            (registerEnterpriseView.findViewById<EditText>(R.id.register_enterprise_address).text.trim()).toString()
                        if (!checkEnterpriseInfo()) {
                            return@setOnClickListener
                        }

                        //1 = 规模养殖企业  需要填写养殖品类
                        if (enterpriseScaleIndex == 0) {
                            bundle.putSerializable(FLAG_PARAMS, paramsMap)
                            bundle.putString(FLAG_TYPE, "2")
                            ARouter.getInstance().build("/login/RegisterActivity")
                                .with(bundle)
                                .greenChannel()
                                .navigation()
                        } else {
                            register()
                        }
                    }
                    "2" -> {
                        // Child 0 of the table is never counted as a category row, so
                        // `checkCategoryInfo` needs more than one child.
                        val tableLayout =
                            registerCategoryView.findViewById<TableLayout>(R.id.table_layout)
                        if (!checkCategoryInfo(tableLayout)) {
                            return@setOnClickListener
                        }
                        var isLeast = false
                        // Rows deleted since a failed attempt must not be sent again.
                        paramsMap.keys.removeAll { it.startsWith("tMerchantTypeList[") }
                        // The key index is the child index minus one; if child 1 has no pick and
                        // child 2 holds "3", the map gets `tMerchantTypeList[1].typeName` = "3".
                        tableLayout.children.forEachIndexed { index, view ->
                            if (view is TableRow && index != 0) {
                                // A row's select view gets a tag only after a category is picked
                                // in `showCategory`, so null means an empty row.
                                if (view.findViewById<RelativeLayout>(R.id.table_select_layout).tag != null) {
                                    val selectCategory =
                                        view.findViewById<RelativeLayout>(R.id.table_select_layout).tag.toString()
                                    isLeast = true
                                    paramsMap["tMerchantTypeList[${index - 1}].typeName"] =
                                        selectCategory
                                }
                            }
                        }
                        // Rows exist, but none has a category picked.
                        if (!isLeast) {
                            XToast.show(R.string.register_category_cls_empty)
                            return@setOnClickListener
                        }
                        register()
                    }
                }
            }
        }
    }

    /**
     * Passes the current step's name fields to the `TextViewUtil` checks; step "2" has none, so
     * nothing is applied.
     */
    private fun filterChinese(view: View?) {
        if (view == null) {
            return
        }
        when (type) {
            "0" -> {
                TextViewUtil.checkTextChinese(view.findViewById<EditText>(R.id.register_nickname))
                TextViewUtil.checkTextChinese(view.findViewById<EditText>(R.id.register_username))
            }
            "1" -> {
                TextViewUtil.checkTextChinese(view.findViewById<EditText>(R.id.register_enterprise_username))
                TextViewUtil.checkTextChineseAndNumber(view.findViewById<EditText>(R.id.register_enterprise_address))
            }
        }
    }

    /**
     * Routes clicks by view id for every clickable view in all steps; a null view is skipped,
     * since `findViewById` returns null when the id is missing.
     */
    private fun clickListener(view: View?) {
        if (view == null) {
            return
        }
        view.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            when (view.id) {
                R.id.register_enterprise_unit_layout -> {
                    showUnit(unitAddressList, "0")
                }
                R.id.register_enterprise_scale_layout -> {
                    showScale()
                }
                R.id.register_enterprise_area_layout -> {
                    showArea(areaAddressList, "1")
                }
                R.id.table_add -> {
                    addCategory()
                }
                // A delete view's tag is its own row, set in `addCategory`.
                R.id.table_del -> {
                    delCategory(view)
                }
                R.id.table_select_layout -> {
                    showCategory(view)
                }
            }
        }
    }

    /**
     * Shows eight fixed categories; the picked index + 1 becomes the code, so the third item gives
     * "3".
     */
    private fun showCategory(view: View) {
        val optionPicker =
            OptionPicker(
                this, mutableListOf(
                    "生猪", "肉鸡", "蛋鸡", "奶牛", "肉牛", "肉羊", "其他动物", "行政村养殖"
                )
            )
        optionPicker.setCanceledOnTouchOutside(true)
        optionPicker.setDividerRatio(1.0f)
        optionPicker.setShadowColor(resources.getColor(R.color.color_37ad95), 40)
        optionPicker.setSelectedIndex(0)
        optionPicker.setCycleDisable(true)
        optionPicker.setTextSize(16)

        optionPicker.setOnOptionPickListener(OptionPicker.OnOptionPickListener { index, item ->
            if (alreadyAddCategoryList.contains("${index + 1}")) {
                XToast.show(resources.getString(R.string.register_category_cls_add_already))
                return@OnOptionPickListener
            } else {
                // A row that changes its category frees the code it had.
                alreadyAddCategoryList.remove(view.tag)
                alreadyAddCategoryList.add("${index + 1}")
            }
            // The tag is what the submit loop posts and what `delCategory` releases.
            view.tag = "${index + 1}"
            view.findViewById<TextView>(R.id.table_select).text = item
        })
        optionPicker.show()

        optionPicker.cancelButton.setTextColor(resources.getColor(R.color.color_37ad95))
        optionPicker.submitButton.setTextColor(resources.getColor(R.color.color_37ad95))
        optionPicker.setDividerColor(resources.getColor(R.color.color_37ad95))
    }

    /**
     * Releases the row's code so another row may take it, then removes the row; later rows shift
     * down one child index.
     */
    private fun delCategory(view: View) {
        val tableRow = view.tag as TableRow
        val tableLayout = registerCategoryView.findViewById<TableLayout>(R.id.table_layout)
        val tag = tableRow.findViewById<RelativeLayout>(R.id.table_select_layout).tag
        if (alreadyAddCategoryList.contains(tag)) {
            alreadyAddCategoryList.remove(tag)
        }
        tableLayout.removeView(tableRow)
    }

    /**
     * Adds a blank row; the delete view's tag points back to its row so `delCategory` can find the
     * row from the clicked view.
     */
    private fun addCategory() {
        val tableLayout = registerCategoryView.findViewById<TableLayout>(R.id.table_layout)
        val tableRow = LayoutInflater.from(baseContext?.applicationContext)
            .inflate(R.layout.table_item_layout, null)
        tableLayout.addView(tableRow)
        val del = tableRow.findViewById<RelativeLayout>(R.id.table_del)
        del.tag = tableRow
        clickListener(del)

        val select = tableRow.findViewById<RelativeLayout>(R.id.table_select_layout)
        clickListener(select)
    }

    /**
     * Same picker as the unit one; status "1" makes the callback fill the area fields instead.
     */
    private fun showArea(addressList: ArrayList<Province>, status: String) {
        showUnit(addressList, status)
    }


    /**
     * Two scale options; index 0 also turns the button label back to "next" because a category
     * step follows.
     */
    private fun showScale() {
        val list = mutableListOf(
            "规模养殖企业",
            "行政村规模以下养殖"
        )
        val picker = OptionPicker(this, list)
        picker.setCanceledOnTouchOutside(true)
        picker.setDividerRatio(1.0f)
        picker.setShadowColor(resources.getColor(R.color.color_37ad95), 40)
        picker.setSelectedIndex(0)
        picker.setCycleDisable(true)
        picker.setTextSize(16)

        picker.setOnOptionPickListener { index, item ->
            enterpriseScaleIndex = index
            registerEnterpriseView.findViewById<TextView>(R.id.register_enterprise_scale).text = item
            if (mDataBinding != null) {
                // 规模养殖 --->  下一步
                // 行政村 --> 注册
                if (index == 0) {
                    mDataBinding!!.registerNext.text = resources.getString(R.string.register_next)
                } else {
                    mDataBinding!!.registerNext.text = resources.getString(R.string.register_register)
                }
            }
        }
        picker.show()

        picker.cancelButton.setTextColor(resources.getColor(R.color.color_37ad95))
        picker.submitButton.setTextColor(resources.getColor(R.color.color_37ad95))
        picker.setDividerColor(resources.getColor(R.color.color_37ad95))
    }


    /**
     * Fetches area data on the IO dispatcher and converts it; on a failure the list stays empty
     * and a server error toast is shown.
     */
    private fun loadAreaAddress() {
        launch {
            try {
                areaBean = withContext(Dispatchers.IO) {
                    NetRequestManager.getInstance().obtainAreaAddress()
                }
                if (areaBean != null) {
                    Log.i("haha", "area Address data ---- $areaBean")
                    areaAddressList = ChangeData.changeAreaData(areaBean)
                }
            } catch (e: Exception) {
                Log.e("server", "${e.message}")
                XToast.show(R.string.server_error)
            }
        }
    }

    /**
     * Same pattern as `loadAreaAddress`, but for the superior unit tree.
     */
    private fun loadUpUnitAddress() {
        launch {
            try {
                addressBean = withContext(Dispatchers.IO) {
                    NetRequestManager.getInstance().obtainUpUnit()
                }
                if (addressBean != null) {
                    Log.i("haha", "upUnit data ---- $addressBean")
                    unitAddressList = ChangeData.changeUnitAddressData(addressBean)
                }
            } catch (e: Exception) {
                Log.e("server", "${e.message}")
                XToast.show(R.string.server_error)
            }
        }
    }

    /**
     * Returns without a picker while the list is empty, for example before loading finishes or
     * after it fails.
     */
    private fun showUnit(addressList: ArrayList<Province>?, status: String) {
        if (addressList == null || addressList.size == 0) {
            return
        }
        val addressPicker = AddressPicker(this, addressList)
        addressPicker.setShadowVisible(true)
        addressPicker.setTextSizeAutoFit(false)
        addressPicker.setHideProvince(false)
        addressPicker.setSelectedIndex(0, 0, 0)
        addressPicker.setOnAddressPickListener { province, city, county ->
            Log.i("haha", "$province $city $county")
            when (status) {
                "0" -> {
                    if (mDataBinding != null) {
                        registerEnterpriseView.findViewById<TextView>(R.id.register_enterprise_unit).text =
                            "${province.areaName}  ${city.areaName}  ${county.areaName}"
                    }
                    // Only the county-level id is stored as the unit `deptId`.
                    paramsMap["deptId"] = "${county.areaId}"
                    enterpriseUnitIndex = 1
                }
                "1" -> {
                    if (mDataBinding != null) {
                        registerEnterpriseView.findViewById<TextView>(R.id.register_enterprise_area).text =
                            "${province.areaName}  ${city.areaName}  ${county.areaName}"
                    }
                    // The area step stores all three level ids, which `checkEnterpriseInfo` each
                    // requires.
                    paramsMap["merchantProvince"] = "${province.areaId}" //省
                    paramsMap["merchantCity"] = "${city.areaId}" //市
                    paramsMap["merchantArea"] = "${county.areaId}" //县
                    enterpriseAreaIndex = 1
                }
            }
        }
        addressPicker.show()
    }

    private fun checkCategoryInfo(tableLayout: TableLayout): Boolean {
        // A count of 1 means only child 0 exists, so no category row has been added.
        if (tableLayout.childCount <= 1) {
            XToast.show(R.string.register_category_cls_add)
            return false
        }
        return true
    }

    /**
     * The index flags are checked before the `!!` reads; with a flag still -1, `||` stops early,
     * so keys the pickers never set are not dereferenced.
     */
    private fun checkEnterpriseInfo(): Boolean {
        if (paramsMap["merchantName"]!!.isEmpty()) {
            XToast.show(R.string.register_enterprise_username_empty)
            return false
        }
        if (enterpriseUnitIndex == -1 || paramsMap["deptId"]!!.isEmpty()) {
            XToast.show(R.string.register_enterprise_unit_empty)
            return false
        }
        if (enterpriseScaleIndex == -1 || paramsMap["merchantAttribute"]!!.isEmpty()) {
            XToast.show(R.string.register_hint_enterprise_scale)
            return false
        }
        if (enterpriseAreaIndex == -1 || paramsMap["merchantProvince"]!!.isEmpty() || paramsMap["merchantCity"]!!.isEmpty() || paramsMap["merchantArea"]!!.isEmpty()) {
            XToast.show(R.string.register_enterprise_area_empty)
            return false
        }
        if (paramsMap["merchantAddress"]!!.isEmpty()) {
            XToast.show(R.string.register_hint_enterprise_address)
            return false
        }
        return true
    }

    /**
     * Checks run in form order and stop at the first failure with its own toast; email is
     * collected but not checked here.
     */
    private fun checkBasicInfo(): Boolean {
        if (paramsMap["userName"] == null || paramsMap["userName"]!!.isEmpty()) {
            XToast.show(R.string.register_nickname_empty)
            return false
        }
        if (paramsMap["loginName"] == null || paramsMap["loginName"]!!.isEmpty()) {
            XToast.show(R.string.register_username_empty)
            return false
        }
        if (paramsMap["password"] == null || paramsMap["password"]!!.isEmpty()) {
            XToast.show(R.string.register_password_empty)
            return false
        }
        if (paramsMap["password2"] == null || paramsMap["password2"]!!.isEmpty()) {
            XToast.show(R.string.register_password_empty)
            return false
        }
        // The two entries must match before the password rule in `TextViewUtil.checkPassword` is
        // tested.
        if (paramsMap["password2"] != paramsMap["password"]) {
            XToast.show("两次输入的密码不一致")
            return false
        }
        if (!TextViewUtil.checkPassword(paramsMap["password"].toString())) {
            XToast.show(R.string.register_hint_password)
            return false
        }
        if (paramsMap["userPhone"] == null || paramsMap["userPhone"]!!.isEmpty()) {
            XToast.show(R.string.register_phone_empty)
            return false
        }
        if (!TextViewUtil.isMobilePhone(paramsMap["userPhone"].toString())) {
            XToast.show(R.string.register_phone_error)
            return false
        }
        return true
    }

    /**
     * Posts `paramsMap` on the IO dispatcher while a loading view is shown; success opens the
     * login route, and a failure result shows the server's `msg`.
     */
    private fun register() {
        launch {
            try {
                showLoading()
                val data = withContext(Dispatchers.IO) {
                    NetRequestManager.getInstance().register(paramsMap)
                }
                hideLoading()
                if (data.isSuccess) {
                    XToast.show(R.string.register_success)
                    ARouter.getInstance().build("/login/LoginActivity")
                        .greenChannel()
                        .navigation()
                } else {
                    XToast.show(data.msg)
                }
            } catch (e: Exception) {
                Log.e("server", "${e.message}")
                XToast.show(R.string.server_error)
                // The loading view is hidden on the exception path too, because the earlier
                // `hideLoading()` is skipped when the request throws.
                hideLoading()
            }
        }
    }

}
