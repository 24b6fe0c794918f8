package com.tornenor.base.util

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText

/**
 * Input rules for the registration and report fields.
 */
object TextViewUtil {
    private val NOT_CHINESE_OR_LETTER = Regex("[^\\u4e00-\\u9fa5a-zA-Z]")
    private val NOT_CHINESE_LETTER_OR_NUMBER = Regex("[^\\u4e00-\\u9fa5a-zA-Z0-9]")

    /** 6-16 letters and digits, with at least one of each. */
    private val PASSWORD = Regex("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,16}$")

    /** 11 digits starting with 13-19. */
    private val MOBILE_PHONE = Regex("^1[3-9][0-9]{9}$")

    /** Lets only Chinese characters and letters into [editText]. */
    fun checkTextChinese(editText: EditText) {
        addFilter(editText, NOT_CHINESE_OR_LETTER)
    }

    /** Lets only Chinese characters, letters and digits into [editText]. */
    fun checkTextChineseAndNumber(editText: EditText) {
        addFilter(editText, NOT_CHINESE_LETTER_OR_NUMBER)
    }

    fun checkPassword(password: String): Boolean {
        return PASSWORD.matches(password)
    }

    fun isMobilePhone(phone: String): Boolean {
        return MOBILE_PHONE.matches(phone)
    }

    /** Cuts the decimal part of [editText] to [digits] places. */
    fun setPricePoint(editText: EditText, digits: Int) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val point = s.indexOf('.')
                if (point >= 0 && s.length - point - 1 > digits) {
                    s.delete(point + digits + 1, s.length)
                }
            }
        })
    }

    /** Drops every typed or pasted character that [forbidden] matches. */
    private fun addFilter(editText: EditText, forbidden: Regex) {
        val filter = InputFilter { source, start, end, _, _, _ ->
            val input = source.subSequence(start, end).toString()
            val kept = input.replace(forbidden, "")
            if (kept == input) null else kept
        }
        editText.filters = editText.filters + filter
    }
}
