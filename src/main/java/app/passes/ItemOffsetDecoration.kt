/*
 * Sets RecyclerView item spacing according to the class of the adapter item at each position, and
 * only when the adapter is an ItemAdapter. Each measured view is tagged with its item. While a
 * view is being removed and has no adapter position, the tag stands in for the item, so the view
 * keeps its spacing during the animation.
 */
package app.passes

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import utils.DimensionUtils
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.dashboard.TargetExamCourseContent
import com.dornerio.tbapp.models.exam.examScreen.ImgTitleViewAllModel
import com.dornerio.tbapp.models.exam.examScreen.ViewAllModel
import com.dornerio.tbapp.models.students.StudentTarget

class ItemOffsetDecoration(context: Context) : RecyclerView.ItemDecoration() {



    private fun setItemOffset(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        item: Any?,
        position: Int
    ) {
        // Card-like rows get 16dp side margins and 14dp below. Both Target classes only get a left
        // inset: 16dp for the first item and 12dp otherwise. Other items keep the offsets left by
        // the superclass.
        when (item) {
            is StudentTarget, is ViewAllModel, is TargetExamCourseContent -> {
                outRect.apply {
                    top = DimensionUtils.dpToPx(0)
                    left = DimensionUtils.dpToPx(16)
                    right = DimensionUtils.dpToPx(16)
                    bottom = DimensionUtils.dpToPx(14)
                }

            }
            is Target, is com.dornerio.tbapp.models.onboarding.Target -> {
                if (position == 0) {
                    outRect.left = DimensionUtils.dpToPx(16)
                } else {
                    outRect.left = DimensionUtils.dpToPx(12)
                }
            }
            is ImgTitleViewAllModel -> {
                // At position 0 the top gap is 15dp, and elsewhere it is 35dp.
                outRect.top = when (position) {
                    0 -> DimensionUtils.dpToPx(15)
                    else -> DimensionUtils.dpToPx(35)
                }
                outRect.apply {
                    left = DimensionUtils.dpToPx(16)
                    right = DimensionUtils.dpToPx(16)
                    bottom = DimensionUtils.dpToPx(14)
                }
            }
            else -> {

            }
        }
        // The tag is read back by setItemOffsetOnRemoval once the adapter position is gone.
        view.tag = item
    }

    private fun setItemOffsetOnRemoval(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // The negative position is passed on, so a removed Target gets 12dp and a removed
        // ImgTitleViewAllModel gets a 35dp top. Untagged views get no change.
        view.tag?.let {
            setItemOffset(outRect, view, parent, state, it, position)
        }

    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        (parent.adapter as? ItemAdapter)?.let {
            when {
                position >= 0 -> setItemOffset(outRect, view, parent, state, it.getItem(position), position)
                else -> setItemOffsetOnRemoval(outRect, view, parent, state, position)
            }
        }

    }
}
