/*
 * Checks the helpers the job tests depend on: the text validators and input filters, ResultData's
 * success rule, the two request interceptors and ClickUtil's tap window, each assertion aimed at
 * one branch.
 */
package com.tornenor.base

import android.widget.EditText
import com.tornenor.AppTest
import com.tornenor.base.model.ResultData
import com.tornenor.base.net.Client
import com.tornenor.base.net.Token
import com.tornenor.base.util.ClickUtil
import com.tornenor.base.util.TextViewUtil
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The rules the jobs rest on, one case per branch. */
class BaseRulesTest : AppTest() {

    @Test
    fun textRules() {
        // password: 6-16 letters and digits with at least one of each
        assertTrue(TextViewUtil.checkPassword("abc123"))
        // Six digits is long enough but has no letter.
        assertFalse("no letter", TextViewUtil.checkPassword("123456"))
        assertFalse("no digit", TextViewUtil.checkPassword("abcdef"))
        // Five characters, one under the minimum of six.
        assertFalse("too short", TextViewUtil.checkPassword("ab123"))
        // Seventeen characters, one over the maximum of sixteen.
        assertFalse("too long", TextViewUtil.checkPassword("abc123abc123abc12"))
        // The underscore is neither a letter nor a digit.
        assertFalse("other character", TextViewUtil.checkPassword("abc_123"))
        // mobile phone: 11 digits, 1 then 3-9
        assertTrue(TextViewUtil.isMobilePhone("13812345678"))
        // Eleven digits starting with 1, but the second digit 2 lies outside 3-9.
        assertFalse("second digit", TextViewUtil.isMobilePhone("12812345678"))
        assertFalse("length", TextViewUtil.isMobilePhone("1381234567"))
        // price: decimals cut to the given places; fewer places or no point are left alone
        val price = EditText(app).also { TextViewUtil.setPricePoint(it, 2) }
        // setText passes through the field's input handling, so the text read back is what the
        // field kept: "1.2345" keeps two decimals as "1.23".
        for ((typed, shown) in listOf("1.2345" to "1.23", "1.2" to "1.2", "12345" to "12345")) {
            price.setText(typed)
            assertEquals(shown, price.text.toString())
        }
        // Chinese and letters only: other characters are dropped, allowed input is kept
        val name = EditText(app).also { TextViewUtil.checkTextChinese(it) }
        // In "张a1!三" the digit and the "!" are dropped, leaving "张a三"; an all-allowed string comes
        // back unchanged.
        for ((typed, shown) in listOf("张a1!三" to "张a三", "张三ab" to "张三ab")) {
            name.setText(typed)
            assertEquals(shown, name.text.toString())
        }
    }

    @Test
    fun successIsCodeZeroOnly() {
        // The first argument is the code; a non-zero code fails even with a message.
        assertTrue(ResultData(0, "", "").isSuccess)
        assertFalse(ResultData(500, "用户名或密码错误", "").isSuccess)
    }

    @Test
    fun addressSettingAndTokenHeader() {
        var sent: Request? = null
        // Interceptors run in the order added, so the last one records the request as the first
        // two rewrote it and answers with a built 200, so no network is used.
        val client = OkHttpClient.Builder()
            .addInterceptor(Client.headerInterceptor)
            .addInterceptor(Client.tokenInterceptor)
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{\"code\":0}".toResponseBody()).build()
            }.build()
        fun send() = client.newCall(Request.Builder().url("http://example.invalid:9051/app/list?page=2").build())
            .execute().close()
        val setting = System.getProperty("tornenor.server")
        try {
            System.setProperty("tornenor.server", "http://127.0.0.1:18080")
            Token.setToken("t-1")
            send()
            assertEquals("http://127.0.0.1:18080/app/list?page=2", sent!!.url.toString())
            assertEquals("t-1", sent!!.header("token"))

            // With no setting and an empty token, the URL passes unchanged and no token header is
            // added.
            System.clearProperty("tornenor.server")
            Token.setToken("")
            send()
            assertEquals("http://example.invalid:9051/app/list?page=2", sent!!.url.toString())
            assertNull(sent!!.header("token"))
        } finally {
            // Puts back the address AppTest pointed at the test server so later tests still reach
            // it.
            System.setProperty("tornenor.server", setting)
        }
    }

    @Test
    fun clickGuardWindow() {
        // whatever an earlier tap left, a tap 500 ms after the last one is accepted
        ClickUtil.isFastDoubleClick()
        // Moving 500 ms past whatever the first call left puts the next tap outside the window.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        assertFalse(ClickUtil.isFastDoubleClick())
        assertTrue("same instant", ClickUtil.isFastDoubleClick())
        ShadowSystemClock.advanceBy(Duration.ofMillis(499))
        assertTrue("499 ms later", ClickUtil.isFastDoubleClick())
        // refused taps do not move the window
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        // 499 + 1 = 500 ms after the accepted tap; its acceptance shows the refused taps at 0 and
        // 499 ms did not move the window's start.
        assertFalse("500 ms after the accepted tap", ClickUtil.isFastDoubleClick())
    }
}
