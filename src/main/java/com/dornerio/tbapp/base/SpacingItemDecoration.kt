/*
 * Adds the same horizontal gap, read once from a dimension resource and truncated to whole pixels,
 * to the left and right of every item; top and bottom stay zero, and two neighbours together get
 * twice the gap, for example 8 px each side gives 16 px between items.
 */
package com.dornerio.tbapp.base

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

//Class For Adding Spacing in list
class SpacingItemDecoration(context: Context, dimen: Int) : RecyclerView.ItemDecoration() {
    private val spacing = context.resources.getDimension(dimen).toInt()
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = spacing
        outRect.right = spacing
    }
}
