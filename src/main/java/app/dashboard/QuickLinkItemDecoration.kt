/*
 * Spaces quick-link list items by adapter view type: for each child it finds the adapter position
 * and view type, then sets left, top, right and bottom offsets in dp converted through
 * ViewHelper.dpToPxSystem. Types without a branch, and children without a position, get no
 * offsets.
 */
package app.dashboard

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper

class QuickLinkItemDecoration : RecyclerView.ItemDecoration() {

    private val HEADER_VIEW_TYPE = 34
    private val SECTION_VIEW_TYPE = 35

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base implementation zeroes outRect, so any side a branch does not set stays 0.
        super.getItemOffsets(outRect, view, parent, state)

        val position: Int = parent.getChildAdapterPosition(view)
        // getChildAdapterPosition returns -1 (NO_POSITION) for a child not yet bound or being
        // removed; such children keep zero offsets.
        if (position > -1) {

            // Null when no adapter is attached, and null matches no branch below.
            val viewType: Int? = parent.adapter?.getItemViewType(position)

            applyOffsets(outRect, viewType, position)
        }
    }

    private fun applyOffsets(outRect: Rect, viewType: Int?, position: Int) {
        when (viewType) {
            HEADER_VIEW_TYPE -> {
                outRect.apply {
                    left = ViewHelper.dpToPxSystem(16)
                    right = ViewHelper.dpToPxSystem(16)
                    top = ViewHelper.dpToPxSystem(32)
                    bottom = ViewHelper.dpToPxSystem(8)
                }
            }
            SECTION_VIEW_TYPE -> {
                outRect.apply {
                    left = ViewHelper.dpToPxSystem(16)
                    right = ViewHelper.dpToPxSystem(16)
                    top = ViewHelper.dpToPxSystem(8)
                }
            }
            39 -> {
                // Only adapter position 0 gets the wider start inset: type 39 there gets 15 dp
                // left, elsewhere 8 dp, with 25 dp top and 5 dp right in both cases.
                val startDp = if(position==0) 15 else 8
                outRect.apply {
                    left = ViewHelper.dpToPxSystem(startDp)
                    top = ViewHelper.dpToPxSystem(25)
                    right = ViewHelper.dpToPxSystem(5)
                }
            }
            // Example: type 38 at position 0 yields left 16 dp and right 5 dp, with top and bottom
            // left at 0.
            38 -> {
                val startDp = if(position==0) 16 else 8
                outRect.apply {
                    left = ViewHelper.dpToPxSystem(startDp)
                    right = ViewHelper.dpToPxSystem(5)
                }
            }
            37 -> {
                val startDp = if(position==0) 15 else 8
                outRect.apply {
                    left = ViewHelper.dpToPxSystem(startDp)
                    bottom = ViewHelper.dpToPxSystem(5)
                    right = ViewHelper.dpToPxSystem(5)
                }
            }

            // Same insets as HEADER_VIEW_TYPE, under a separate type number.
            46 -> {
                outRect.apply {
                    left = ViewHelper.dpToPxSystem(16)
                    right = ViewHelper.dpToPxSystem(16)
                    top = ViewHelper.dpToPxSystem(32)
                    bottom = ViewHelper.dpToPxSystem(8)
                }
            }
            47 -> {
                outRect.apply {
                    top = ViewHelper.dpToPxSystem(20)
                    left = ViewHelper.dpToPxSystem(16)
                    right = ViewHelper.dpToPxSystem(16)
                }
            }
            // Top is set to 0 dp explicitly, so only the 8 dp bottom adds space.
            48 -> {
                outRect.apply {
                    top = ViewHelper.dpToPxSystem(0)
                    bottom = ViewHelper.dpToPxSystem(8)
                }
            }

        }
    }

}
