/*
 * Sets per-item spacing in a RecyclerView backed by VelviRaAdapter2, choosing it by the runtime
 * type of each item. getItemOffsets resolves the item from the adapter, or from the view's tag
 * when the child has no adapter position, and passes it to setItemOffset. That method fills
 * outRect margins, sets the child's own padding, or does both. Item types it does not match keep
 * zero offsets.
 */
package app.velvira

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dornerio.tbapp.models.course.ClassFeature
import com.dornerio.tbapp.models.velviRa.CourseDetailPointerData
import com.dornerio.tbapp.models.velviRa.CourseWhatIsCoveredTitleItem
import com.dornerio.tbapp.models.velviRa.Doubt
import com.dornerio.tbapp.models.velviRa.ImageTextDoubleRow
import com.dornerio.tbapp.models.velviRa.ImageTextSingleRow
import com.dornerio.tbapp.models.velviRa.ShortDescriptionItem
import com.dornerio.tbapp.models.velviRa.SkillCourseTitleInfo
import com.dornerio.tbapp.models.velviRa.WhatWillYouGetData
import com.dornerio.tbapp.models.velviRa.WhatWillYouGetTitleItem

import app.common.ViewHelper.dpToPxSystem

class FeatureItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Padding for card-like rows: on all four sides for ClassFeature and SkillCourseTitleInfo, and
     * on the sides and bottom for the image-text rows.
     */
    private val horizontalPadding = dpToPxSystem(20)

    init {
        dpToPxSystem(34)
        dpToPxSystem(16)
    }

    /**
     * Top and bottom padding for CourseDetailPointerData, paired with horizontalPadding on the
     * sides.
     */
    private val verticalPadding = dpToPxSystem(12)

    /**
     * Padding is written straight onto the child view, while margins go into outRect; a type
     * absent from the when changes neither.
     */
    private fun setItemOffset(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        item: Any?,
        position: Int,
    ) {
        when (item) {
            is ClassFeature -> {
                outRect.top = dpToPxSystem(20)
                view.setPadding(
                    horizontalPadding,
                    horizontalPadding,
                    horizontalPadding,
                    horizontalPadding
                )
            }
            is ImageTextSingleRow -> {
                view.setPadding(
                    horizontalPadding,
                    0,
                    horizontalPadding,
                    horizontalPadding
                )
            }
            is ImageTextDoubleRow -> {
                view.setPadding(
                    horizontalPadding,
                    0,
                    horizontalPadding,
                    horizontalPadding
                )
                // No top padding inside the view but a 20 margin above and below, so two adjacent
                // double rows end up 40 apart.
                outRect.top = dpToPxSystem(20)
                outRect.bottom = dpToPxSystem(20)
            }
            is Doubt -> {
                outRect.left = dpToPxSystem(20)
                outRect.right = dpToPxSystem(20)
                outRect.top = dpToPxSystem(20)
                outRect.bottom = dpToPxSystem(20)
            }
            is ShortDescriptionItem -> {
                // ShortDescriptionItem, WhatWillYouGetTitleItem and WhatWillYouGetData share the
                // same margins: 10 on top, 20 on each side and nothing below.
                outRect.top = dpToPxSystem(10)
                outRect.left = dpToPxSystem(20)
                outRect.right = dpToPxSystem(20)
            }
            is WhatWillYouGetTitleItem -> {
                outRect.top = dpToPxSystem(10)
                outRect.left = dpToPxSystem(20)
                outRect.right = dpToPxSystem(20)
            }
            is WhatWillYouGetData -> {
                outRect.top = dpToPxSystem(10)
                outRect.left = dpToPxSystem(20)
                outRect.right = dpToPxSystem(20)
            }
            is CourseDetailPointerData -> {
                outRect.top = dpToPxSystem(20)
                view.setPadding(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding
                )
            }
            is SkillCourseTitleInfo -> {
                outRect.top = dpToPxSystem(20)
                view.setPadding(
                    horizontalPadding,
                    horizontalPadding,
                    horizontalPadding,
                    horizontalPadding
                )
            }
            is CourseWhatIsCoveredTitleItem -> {
                outRect.top = dpToPxSystem(20)
                outRect.left = dpToPxSystem(20)
                outRect.right = dpToPxSystem(20)
            }
        }
    }

    private fun setItemOffsetOnRemoval(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        position: Int,
    ) {
        // With no tag set, outRect stays at the zero the base class gave it.
        val item = view.tag
        item?.let {
            setItemOffset(outRect, view, parent, state, item, position)
        }
    }

    // When the child has no valid position, the item is taken from the view's tag instead.
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // The base call zeroes outRect, so any side not set afterwards stays 0.
        super.getItemOffsets(outRect, view, parent, state)

        // NO_POSITION (-1) comes back for a child the adapter cannot place, for example one
        // mid-removal, and that case falls back to the tag.
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        // Children of any other adapter get no offsets at all.
        if (adapter is VelviRaAdapter2) {
            if (position >= 0) {
                setItemOffset(outRect, view, parent, state, adapter.getItem(position), position)
            } else
                setItemOffsetOnRemoval(outRect, view, parent, state, position)
        }

    }
}
