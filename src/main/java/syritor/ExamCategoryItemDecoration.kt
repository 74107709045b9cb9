/*
 * Adds spacing around exam category rows: each child gets 20 dp on the left and right, and rows of
 * the exam_category_item type also get 12 dp above.
 */
package syritor

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.onboarding.R
import utils.DimensionUtils

class ExamCategoryItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val adapterPosition = parent.getChildAdapterPosition(view)

        // A child that is being removed or is not yet laid out has NO_POSITION, so its type comes
        // from its holder instead of the adapter.
        val viewType = if (adapterPosition == RecyclerView.NO_POSITION) {
            parent.getChildViewHolder(view).itemViewType
        } else {
            parent.adapter!!.getItemViewType(adapterPosition)
        }

        outRect.left = DimensionUtils.dpToPx(20)
        outRect.right = DimensionUtils.dpToPx(20)

        if (viewType == R.layout.exam_category_item) {
            outRect.top = DimensionUtils.dpToPx(12)
        }
    }
}
