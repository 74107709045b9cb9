/*
 * Sets the padding of rows in a RecyclerView that uses VelviRaAdapter, choosing the padding by the
 * type of item in each row. For each child, getItemOffsets finds the item at the child's adapter
 * position and passes it to applyPadding. outRect keeps whatever the superclass sets, so the
 * spacing comes from the row view's own padding and not from decoration offsets.
 */
package course.videoselect

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import com.dornerio.tbapp.models.course.ClassFeature
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.models.velviRa.CurriculumAndSelection
import com.dornerio.tbapp.models.velviRa.WhatWillYouGetData
import com.dornerio.tbapp.models.velviRa.WhatWillYouGetTitleItem
import velvira.VelviRaAdapter

class CourseItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Pixel sizes are computed once, when the decoration is created.
     */
    private val horizontalPadding: Int = ViewHelper.dpToPx(20)
    private val bottomPadding: Int = ViewHelper.dpToPx(16)
    private val topPadding: Int = ViewHelper.dpToPx(12)

    @Suppress("MagicNumber", "CyclomaticComplexMethod")
    private fun applyPadding(item: Any?, view: View) {
        // Items of any other type, and null, fall through and keep the padding the view already
        // has.
        when (item) {
            is Curriculum, is CurriculumAndSelection -> {
                view.setPadding(
                    horizontalPadding,
                    0,
                    horizontalPadding,
                    horizontalPadding
                )
            }
            is ClassFeature -> {
                view.setPadding(horizontalPadding, 0, horizontalPadding, horizontalPadding)
            }
            is WhatWillYouGetTitleItem -> {
                view.setPadding(horizontalPadding, topPadding, horizontalPadding, 0)
            }
            is WhatWillYouGetData -> {
                // This row uses topPadding (12dp) on its sides, not the 20dp horizontalPadding.
                view.setPadding(topPadding, topPadding, topPadding, bottomPadding)
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Gives RecyclerView.NO_POSITION (-1) when the view has no adapter position, which the
        // check below screens out.
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        // Items are looked up only through VelviRaAdapter. Any other adapter, or a negative
        // position, gets no padding.
        if (adapter is VelviRaAdapter && position >= 0) {
            applyPadding(adapter.currentList[position], view)
        }
    }
}
