/*
 * Sets the spacing around each row of the LorsaTor list by row type: a fixed top gap per type, an
 * extra bottom gap for section titles and enrolled groups, and 20dp side margins. getItemOffsets
 * finds the row's item through LorsaTorAdapter by adapter position. setItemOffset stores that item
 * in the view's tag, so a view with no adapter position, such as one being animated out, can reuse
 * its last item and keep the same spacing. No offsets are added when the adapter is not a
 * LorsaTorAdapter.
 */
package app.lorsator

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dornerio.tbapp.models.exam.lorsaTor.viewTypes.BackViewType
import com.dornerio.tbapp.models.exam.lorsaTor.viewTypes.EnrolledSuperGroupsViewType
import com.dornerio.tbapp.models.exam.lorsaTor.viewTypes.ExamSearchViewType
import com.dornerio.tbapp.models.targetFamilyResponse.ExamSubTitleViewType
import com.dornerio.tbapp.models.targetFamilyResponse.ExamTitleViewType
import com.dornerio.tbapp.models.viewType.SectionTitleViewType2

import utils.DimensionUtils

class LorsaTorItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private fun setItemOffset(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        item: Any?,
        position: Int
    ) {
        // Unlisted types such as Target, or a null item, keep the zero top and bottom set by super
        // and still receive the side margins below.
        when (item) {
            is BackViewType -> outRect.top = DimensionUtils.getDp(15)

            is ExamTitleViewType -> outRect.top = DimensionUtils.getDp(6)

            is ExamSubTitleViewType -> outRect.top = DimensionUtils.getDp(6)

            is ExamSearchViewType -> outRect.top = DimensionUtils.getDp(35)

            is SectionTitleViewType2 -> {
                outRect.top = DimensionUtils.getDp(24)
                outRect.bottom = DimensionUtils.getDp(12)
            }

            is EnrolledSuperGroupsViewType -> {
                outRect.top = DimensionUtils.getDp(36)
                outRect.bottom = DimensionUtils.getDp(16)
            }
        }

        // Side margins are applied to every row whatever its type, for example 20dp on each side
        // for a Target row.
        outRect.left = DimensionUtils.getDp(20)
        outRect.right = DimensionUtils.getDp(20)

        // Saving the item lets setItemOffsetOnRemoval reproduce these offsets later; this replaces
        // any other tag the view held.
        view.tag = item
    }

    private fun setItemOffsetOnRemoval(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // View may be removed, get last info from tag
        view.tag?.let {
            // A view that was never laid out with a valid position has no tag, so it keeps
            // all-zero offsets, with no side margins either.
            setItemOffset(
                outRect,
                view,
                parent,
                state,
                it,
                position
            )
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view that is being
        // removed or whose adapter update is not laid out yet.
        val position = parent.getChildAdapterPosition(view)

        // The safe cast makes any other adapter fall through with only the zero offsets from
        // super.
        val esAdapter = parent.adapter as? LorsaTorAdapter

        esAdapter?.let {
            if (position >= 0) {
                setItemOffset(
                    outRect,
                    view,
                    parent,
                    state,
                    it.getItem(position),
                    position
                )
            } else {
                setItemOffsetOnRemoval(
                    outRect,
                    view,
                    parent,
                    state,
                    position
                )
            }
        }
    }
}
