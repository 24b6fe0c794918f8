/*
 * Exercises RegisterActivity, which is reused for the three registration steps chosen by the
 * flag_type extra ("0", "1", "2"). Each step passes the fields it has collected to the next one in
 * flag_params. The full test walks every step from the login screen, fails once offline, deletes a
 * row, then logs in as the new farm. The other tests build a single step from a hand-made Intent
 * and check its validation toasts and the category table. The helpers fill EditTexts, drive picker
 * dialogs, capture the latest toast after a reset, and read the category keys of the main grid.
 */
package com.tornenor.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TableLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tornenor.AppTest
import com.tornenor.base.net.Token
import com.tornenor.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 5: registration in three steps (basic info, enterprise info, categories), then login as the new farm. */
class RegisterJobTest : AppTest() {

    @Test
    fun farmRegistersInThreeStepsAndLogsInToItsCategories() {
        val login = launchApp()
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.itemDialogDetermine))
        tap(login.findViewById(R.id.login_register))
        val name = letterName()
        val basic = follow<RegisterActivity>()
        type(basic, R.id.register_nickname to "张三", R.id.register_username to name, R.id.register_password to "abc123",
            R.id.register_password2 to "abc123", R.id.register_phone to "13912345678")
        tap(basic.findViewById(R.id.register_next))

        val enterprise = follow<RegisterActivity>()
        type(enterprise, R.id.register_enterprise_username to "青山牧场", R.id.register_enterprise_address to "柳林路8号")
        pick(enterprise.findViewById(R.id.register_enterprise_unit_layout), 0, 1, 0) // 青川省 西原市 柳林县 (121)
        pick(enterprise.findViewById(R.id.register_enterprise_scale_layout), 0) // 规模养殖企业
        pick(enterprise.findViewById(R.id.register_enterprise_area_layout), 0, 1, 0)
        tap(enterprise.findViewById(R.id.register_next))

        val categories = follow<RegisterActivity>()
        // Three rows are added before any is chosen, one for each category picked below.
        repeat(3) { tap(categories.findViewById(R.id.table_add)) }
        pick(select(categories, 1), 0) // 生猪
        pick(select(categories, 2), 3) // 奶牛
        pick(select(categories, 3), 1) // 肉鸡
        // The first attempt fails; the row deleted after it is not registered.
        offline {
            // Inside offline the request fails. Waiting for the error toast ensures the failed
            // attempt has ended before the block is left.
            tap(categories.findViewById(R.id.register_next))
            waitUntil { ShadowToast.getTextOfLatestToast() == "服务器异常，请稍后重试" }
        }
        // Rows start at child 1, as select also assumes, so child 3 is the third added row.
        tap(rows(categories).getChildAt(3).findViewById(R.id.table_del))
        tap(categories.findViewById(R.id.register_next))
        waitUntil { ShadowToast.getTextOfLatestToast() == "注册成功" }

        val again = follow<LoginActivity>()
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.itemDialogDetermine))
        type(again, R.id.login_username to name, R.id.login_password to "abc123")
        tap(again.findViewById(R.id.login_submit))
        // The main grid lists exactly the two kept categories, in row order.
        assertEquals(listOf("pig", "cow"), categoriesOf(follow()))

        // The farm's dept sits under the chosen county: a daily entry it posts records that parent.
        assertEquals(true, post("farm/pigson/add", Token.getToken()).contains("\"code\":0"))
        // single() also proves that the post added exactly one pig son record for this createBy
        // name.
        assertEquals(121, server.records("pig", "son").single { it["createBy"] == name }["parentId"])
    }

    /**
     * Each case starts from all-valid fields and changes only the ones in its map, so the toast
     * names the check that catches that change. The screen must start nothing.
     */
    @Test
    fun basicInfoShowsTheFirstFaultAndStays() {
        val basic = step("0", hashMapOf())
        val valid = arrayOf(R.id.register_nickname to "张三", R.id.register_username to "lisi", R.id.register_password to "abc123",
            R.id.register_password2 to "abc123", R.id.register_phone to "13912345678")
        // Ordered as the checks run. For example, "123456" in both fields passes the match check
        // but fails the letters-and-digits rule, and a ten-digit phone fails the format check.
        val cases = listOf(
            mapOf(R.id.register_nickname to "") to "请输入昵称",
            mapOf(R.id.register_username to "") to "请输入登录账号",
            mapOf(R.id.register_password to "") to "请输入密码",
            mapOf(R.id.register_password2 to "") to "请输入密码",
            mapOf(R.id.register_password2 to "abc124") to "两次输入的密码不一致",
            mapOf(R.id.register_password to "123456", R.id.register_password2 to "123456") to "密码需为6-16位字母和数字组合",
            mapOf(R.id.register_phone to "") to "请输入手机号",
            mapOf(R.id.register_phone to "1391234567") to "手机号格式不正确",
        )
        for ((change, message) in cases) {
            // Valid values come first and the change after, so a changed field overrides its valid
            // value.
            type(basic, *valid, *change.toList().toTypedArray())
            assertEquals(change.toString(), message, toastOf { tap(basic.findViewById(R.id.register_next)) })
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }

    /**
     * Fields are filled one at a time, and each tap of next must name the first field still
     * missing. Choosing scale position 1 turns next into a register button that submits from this
     * step.
     */
    @Test
    fun enterpriseInfoAsksForEachFieldThenRegistersVillageScaleAtOnce() {
        val name = letterName()
        // loginName and password set here are the credentials the test logs in with at the end.
        val enterprise = step("1", hashMapOf("userName" to "李四", "sex" to "0", "loginName" to name, "password" to "abc123",
            "password2" to "abc123", "userPhone" to "13912345678", "email" to ""))
        val next = enterprise.findViewById<TextView>(R.id.register_next)
        // The first action does nothing, so the first toast is for the empty enterprise name. Each
        // later action fills the field the previous toast named.
        val fill = listOf<() -> Unit>(
            {},
            { type(enterprise, R.id.register_enterprise_username to "青山牧场") },
            { pick(enterprise.findViewById(R.id.register_enterprise_unit_layout), 0, 0, 0) },
            { pick(enterprise.findViewById(R.id.register_enterprise_scale_layout), 1) }, // 行政村规模以下养殖
            { pick(enterprise.findViewById(R.id.register_enterprise_area_layout), 0, 0, 0) },
        )
        val messages = listOf("请输入企业名称", "请选择上级所属单位", "请选择养殖规模", "请选择所在地区", "请输入详细地址")
        fill.zip(messages).forEach { (action, message) ->
            action()
            assertEquals(message, toastOf { tap(next) })
            assertNull(shadowOf(app).nextStartedActivity)
        }
        // After scale position 1 was picked, the button reads 注册 instead of leading to another
        // step.
        assertEquals("注册", next.text)

        type(enterprise, R.id.register_enterprise_address to "一号路")
        tap(next)
        waitUntil { ShadowToast.getTextOfLatestToast() == "注册成功" }
        // Registering from this step opens LoginActivity, and the new account's grid has
        // villageBreed as its only category.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(listOf("villageBreed"), categoriesOf(loginAs(name, "abc123")))
    }

    /**
     * Covers an empty table, a row with no choice, a duplicate choice, and rows freeing their
     * category when deleted or changed.
     */
    @Test
    fun categoryTableNeedsOneChosenCategoryAndRefusesTakingOneTwice() {
        val categories = step("2", hashMapOf())
        val next = categories.findViewById<TextView>(R.id.register_next)
        val add = categories.findViewById<View>(R.id.table_add)
        assertEquals("请添加养殖品类", toastOf { tap(next) })
        tap(add)
        assertEquals("请选择养殖品类", toastOf { tap(next) })

        tap(add)
        pick(select(categories, 1), 0)
        // Choosing a category another row already holds shows a toast and leaves the row at its
        // placeholder text.
        assertEquals("该养殖品类已添加", toastOf { pick(select(categories, 2), 0) })
        assertEquals("请选择", select(categories, 2).findViewById<TextView>(R.id.table_select).text)

        // Deleting the pig row frees pig for the row left.
        tap(rows(categories).getChildAt(1).findViewById(R.id.table_del))
        assertEquals(2, rows(categories).childCount)
        // After the delete, row 1 is the former second row. toastOf returns null because no toast
        // was shown.
        assertNull(toastOf { pick(select(categories, 1), 0) })
        assertEquals("生猪", select(categories, 1).findViewById<TextView>(R.id.table_select).text)
        // Changing the row's category frees the one it had.
        pick(select(categories, 1), 1)
        tap(add)
        assertNull(toastOf { pick(select(categories, 2), 0) })
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** A registration step built from the Intent the previous step sends. */
    private fun step(type: String, params: HashMap<String, String>): RegisterActivity {
        // The HashMap is put in as a Serializable extra, and flag_type selects the step.
        val intent = Intent(app, RegisterActivity::class.java).putExtra("flag_type", type).putExtra("flag_params", params)
        return Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
    }

    /** A new user name of letters only (the name fields drop digits). */
    private fun letterName() = uniqueName("reg").map { if (it.isDigit()) 'a' + (it - '0') else it }.joinToString("")

    /**
     * Sets each EditText in argument order, so a later pair for the same id wins.
     */
    private fun type(activity: Activity, vararg fields: Pair<Int, String>) {
        fields.forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }
    }

    private fun rows(activity: Activity) = activity.findViewById<TableLayout>(R.id.table_layout)

    /**
     * The row index is a child index of the table layout; the tests only use 1 and up.
     */
    private fun select(activity: Activity, row: Int): View = rows(activity).getChildAt(row).findViewById(R.id.table_select_layout)

    /** The toast text that [action] shows, or null. */
    private fun toastOf(action: () -> Unit): String? {
        // Reset first, so a toast shown by an earlier action is not returned.
        ShadowToast.reset()
        action()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Opens the picker behind [field] (tapping again while its list still loads), taps [positions] in its lists
     * left to right, then 确定.
     */
    private fun pick(field: View, vararg positions: Int) {
        val before = ShadowDialog.getLatestDialog()
        // Taps again until a new dialog is showing, because a tap made before the list data
        // arrives opens nothing.
        waitUntil {
            tap(field)
            ShadowDialog.getLatestDialog().let { it !== before && it.isShowing }
        }
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val lists = descendants(root).filterIsInstance<ListView>()
        // The i-th position goes to the i-th ListView in view order; for example, 0,1,0 fills
        // three cascading lists.
        positions.forEachIndexed { i, position -> lists[i].performItemClick(null, position, position.toLong()) }
        // Confirms with the first TextView in the dialog whose text is 确定.
        tap(descendants(root).filterIsInstance<TextView>().first { it.text == "确定" })
    }

    /** The category keys of the main grid, once queryRole has filled it. */
    private fun categoriesOf(main: MainActivity): List<String> {
        val grid = main.findViewById<RecyclerView>(com.tornenor.main.R.id.report_rv)
        // Waits for a non-empty adapter, then maps each item with toString, so the items compare
        // as their category keys.
        waitUntil { grid.adapter!!.itemCount > 0 }
        return (grid.adapter as BaseQuickAdapter<*, *>).data.map { it.toString() }
    }
}
