/*
 * Binds each item key string to a row: it stores the key as the row's tag, then looks up the text
 * and background image through ChangeData.
 */
package com.tornenor.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tornenor.main.R
import com.tornenor.main.util.ChangeData

class ReportItemAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // An empty key returns early and leaves the recycled row's earlier content unchanged.
        if (item.isEmpty()) {
            return
        }

        holder.itemView.tag = item

        val data = ChangeData.obtainReportItemData(item)
        // Only empty data is skipped. Null data still goes to setText.
        if (data != null && data.isEmpty()) {
            return
        } else {
            holder.setText(R.id.item_report_content, data)
            holder.setImageResource(R.id.item_report_bg, ChangeData.obtainReportItemBackground(item))
        }
    }

}
