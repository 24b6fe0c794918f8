// Written by hand in place of the data-binding compiler's output.
package com.tornenor.main.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tornenor.main.R

/**
 * Each view is looked up once, by id under root, when the binding is built; an id missing from the
 * layout makes construction throw, since every field is non-null.
 */
class ActivityMainLayoutBinding(val root: View) {
    val reportRv: RecyclerView = root.findViewById(R.id.report_rv)
    val settingPrivacyPolicy: TextView = root.findViewById(R.id.setting_privacy_policy)
    val settingUserAgreement: TextView = root.findViewById(R.id.setting_user_agreement)
    val settingLogout: TextView = root.findViewById(R.id.setting_logout)
    val settingVersion: TextView = root.findViewById(R.id.setting_version)
}
