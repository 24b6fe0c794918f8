package com.tornenor.base.weight

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Offsets for a grid of [spanCount] columns. Cells get the item offsets on their inner sides and the edge
 * offsets on the sides that face the border of the list, e.g. the first column gets [edgeLeft] on its left and
 * [itemRight] on its right.
 */
class SpacingItemDecoration(
    private val spanCount: Int,
    private val itemLeft: Int,
    private val itemTop: Int,
    private val itemRight: Int,
    private val itemBottom: Int,
    private val edgeLeft: Int,
    private val edgeRight: Int,
    private val edgeTop: Int,
    private val edgeBottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val column = position % spanCount
        val row = position / spanCount
        val lastRow = (state.itemCount - 1) / spanCount
        outRect.left = if (column == 0) edgeLeft else itemLeft
        outRect.right = if (column == spanCount - 1) edgeRight else itemRight
        outRect.top = if (row == 0) edgeTop else itemTop
        outRect.bottom = if (row == lastRow) edgeBottom else itemBottom
    }
}
