package com.dornerio.tbapp.android.selvoLia.dashboard

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space between the cards of the announcements carousel, and before the first one. */
class AnnouncementsItemDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = (12 * view.resources.displayMetrics.density).toInt()
        outRect.right = space
        if (parent.getChildAdapterPosition(view) == 0) outRect.left = space
    }
}
