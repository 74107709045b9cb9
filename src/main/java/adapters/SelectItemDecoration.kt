/*
 * Sets item spacing by the view type the adapter reports for each position. The checks are
 * separate ifs followed by a when. A type that matches several constants takes the later value for
 * any side set more than once. Sides that no branch sets keep their incoming values, and unmatched
 * types get nothing. Some types give the item at adapter position 0 a wider left edge.
 */
package adapters

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.select.testbookSelect.views.viewHolders.SuperGroupLoopingViewHolder
import app.common.ViewHelper
import app.select.holders.BatchesTitleViewHolder
import app.select.holders.CategoryTitleViewHolder
import app.select.holders.SuccessfulBatchViewHolder
import app.select.holders.SuggestedCourseViewHolder
import lessons.CategoryFilterViewHolder
import lessons.LiveViewAllViewHolder

class SelectItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position is left as it is.
        if (position == RecyclerView.NO_POSITION) return

        val adapter = parent.adapter

        val viewType = adapter!!.getItemViewType(position)

        // Position 0 is checked first. If position 0 also equals state.itemCount - 1, the first branch
        // wins and bottom stays 8, not 20.
        if (viewType == SuggestedCourseViewHolder.layoutId) {
            if (position == 0) {
                outRect.left = ViewHelper.dpToPxSystem(16)
                outRect.right = ViewHelper.dpToPxSystem(16)
                outRect.bottom = ViewHelper.dpToPxSystem(8)
                outRect.top = ViewHelper.dpToPxSystem(20)
            } else if (position == state.itemCount - 1) {
                // The last row gets a bottom of 20 dp. With 3 suggested rows, the bottoms run 8, 8
                // and 20 dp.
                outRect.left = ViewHelper.dpToPxSystem(16)
                outRect.right = ViewHelper.dpToPxSystem(16)
                outRect.bottom = ViewHelper.dpToPxSystem(20)
            }else{
                outRect.left = ViewHelper.dpToPxSystem(16)
                outRect.right = ViewHelper.dpToPxSystem(16)
                outRect.bottom = ViewHelper.dpToPxSystem(8)
            }
        }

        // Title rows get a 48 dp top gap and 10 dp below, and no right offset is set.
        if (viewType == BatchesTitleViewHolder.layoutRes) {
            outRect.left = ViewHelper.dpToPxSystem(16)
            outRect.top = ViewHelper.dpToPxSystem(48)
            outRect.bottom = ViewHelper.dpToPxSystem(10)
        }
        // Batch cards get 17 dp on the left and 15 dp on the right, plus 6 dp above and below, so
        // neighbouring cards sit 12 dp apart.
        if (viewType == SuccessfulBatchViewHolder.layoutRes) {
            outRect.left = ViewHelper.dpToPxSystem(17)
            outRect.right = ViewHelper.dpToPxSystem(15)
            outRect.top = ViewHelper.dpToPxSystem(6)
            outRect.bottom = ViewHelper.dpToPxSystem(6)

        }

        if (viewType == CategoryTitleViewHolder.layoutRes) {
            outRect.top = ViewHelper.dpToPxSystem(24)
            outRect.bottom = ViewHelper.dpToPxSystem(16)
            outRect.left = ViewHelper.dpToPxSystem(17)
        }
        // Only vertical offsets are set here, 16 dp on each side.
        if (viewType == SuperGroupLoopingViewHolder.layoutId) {
            outRect.top = ViewHelper.dpToPxSystem(16)
            outRect.bottom = ViewHelper.dpToPxSystem(16)
        }
        // In these three cases, position 0 means the first item of the whole adapter, so only that
        // item gets the wider left edge; later items get 8 dp.
        when (viewType) {
            LiveViewAllViewHolder.layoutId -> {
                outRect.left = ViewHelper.dpToPxSystem(if (position == 0) 15 else 8)
                outRect.top = ViewHelper.dpToPxSystem(25)
                outRect.right = ViewHelper.dpToPxSystem(5)
            }
            CategoryFilterViewHolder.layoutRes -> {
                outRect.left = ViewHelper.dpToPxSystem(if (position == 0) 16 else 8)
                outRect.right = ViewHelper.dpToPxSystem(5)
            }
            com.dornerio.tbapp.masterclass.R.layout.item_series_dashboard -> {
                outRect.left = ViewHelper.dpToPxSystem(if (position == 0) 15 else 8)
                outRect.bottom = ViewHelper.dpToPxSystem(5)
                outRect.right = ViewHelper.dpToPxSystem(5)
            }
        }
    }
}
