/*
 * Sets per-item spacing for masterclass RecyclerView lists. getItemOffsets reads the adapter
 * position and, for the two supported adapters, hands it to setItemOffset. setItemOffset picks
 * margins first by the item's model class and then overrides some sides by view type. It stores
 * the item in the view's tag, so when a view's position is no longer valid, setItemOffsetOnRemoval
 * reuses the tagged item and the view keeps the same spacing.
 */
package app.masterclass

import adapters.ItemModelAdapter
import adapters.MasterclassHorizontalAdapter
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import com.dornerio.tbapp.models.masterclassmodule.HeadingModel
import com.dornerio.tbapp.models.masterclassmodule.ViewMoreModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import lessons.CategoryFilterViewHolder
import lessons.LiveViewAllViewHolder

class MasterclassItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        // Position is NO_POSITION (-1) once the view no longer maps to an adapter slot, as while
        // it is being removed.
        if (adapter is ItemModelAdapter) {
            if (position >= 0) {
                setItemOffset(
                    outRect,
                    view,
                    parent,
                    state,
                    adapter.getItem(position),
                    position
                )
            } else {
                setItemOffsetOnRemoval(outRect, view, parent, state, position)
            }
        }
        if (adapter is MasterclassHorizontalAdapter) {
            if (position >= 0) {
                setItemOffset(outRect, view, parent, state, null, position)
            } else {
                setItemOffsetOnRemoval(outRect, view, parent, state, position)
            }
        }
    }

    private fun setItemOffset(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        item: Any?,
        position: Int
    ) {
        // Without an item nothing is set, so outRect keeps the values from super.
        item ?: return
        val viewType = parent.adapter?.getItemViewType(position)

        val dpSmall = ViewHelper.dpToPxSystem(10)
        val dpMedium = ViewHelper.dpToPxSystem(12)
        val dpLarge = ViewHelper.dpToPxSystem(14)
        val dpHuge = ViewHelper.dpToPxSystem(24)
        if (item is ViewMoreModel) {
            outRect.top = ViewHelper.dpToPxSystem(20)
            outRect.left = ViewHelper.dpToPxSystem(16)
            outRect.right = ViewHelper.dpToPxSystem(16)
            outRect.bottom = ViewHelper.dpToPxSystem(14)
        } else if (item is LessonsModel.Data) {
            // The first item gets a wider left inset, 15dp at position 0 versus 7dp after it, so
            // the list starts further from the edge than the gap between items.
            outRect.left = ViewHelper.dpToPxSystem(if (position == 0) 15 else 7)
            outRect.top = ViewHelper.dpToPxSystem(0)
            outRect.right = ViewHelper.dpToPxSystem(0)
            outRect.bottom = ViewHelper.dpToPxSystem(10)
        } else if (item is HeadingModel) {
            // The first heading gets 15dp above it and later headings get 35dp, which separates
            // them from the content before.
            outRect.top = ViewHelper.dpToPxSystem(if (position == 0) 15 else 35)
            outRect.left = ViewHelper.dpToPxSystem(16)
            outRect.right = ViewHelper.dpToPxSystem(16)
            outRect.bottom = ViewHelper.dpToPxSystem(4)
        } else if (item is MCSuperGroup) {
            // Only the left side is set for MCSuperGroup; the other sides keep whatever values
            // outRect already holds.
            outRect.left = ViewHelper.dpToPxSystem(if (position == 0) 15 else 8)
        }

        // These view-type checks run after the model checks and overwrite the sides they set. For
        // example, a HeadingModel at position 0 with this view type ends with left 15dp, top 25dp,
        // right 5dp and the heading's 4dp bottom.
        if (viewType == LiveViewAllViewHolder.layoutId) {
            outRect.left = ViewHelper.dpToPxSystem(if (position == 0) 15 else 8)
            outRect.top = ViewHelper.dpToPxSystem(25 )
            outRect.right = ViewHelper.dpToPxSystem(5)
        } else if (viewType == CategoryFilterViewHolder.layoutRes) {
            outRect.left = ViewHelper.dpToPxSystem(if (position == 0) 16 else 8)
            outRect.right = ViewHelper.dpToPxSystem(5)
        } else if (viewType == com.dornerio.tbapp.masterclass.R.layout.item_series_dashboard) {
            outRect.left = ViewHelper.dpToPxSystem(if (position == 0) 15 else 8)
            outRect.bottom = ViewHelper.dpToPxSystem(5)
            outRect.right = ViewHelper.dpToPxSystem(5)
        }

        // Each offset pass refreshes the tag, so a later removal pass uses the item most recently
        // bound here.
        view.tag = item
    }

    // Falls back to the item stored in the view's tag when the position is no longer valid.
    private fun setItemOffsetOnRemoval(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val tag = view.tag
        if (tag != null) {
            // The negative position is passed on, so the position == 0 checks never match and the
            // non-first insets apply.
            setItemOffset(outRect, view, parent, state, tag, position)
        }
    }
}
