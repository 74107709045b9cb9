/*
 * Spaces suggested-course rows: each gets 16 dp on both sides, with top and bottom gaps set by its
 * place in the list. This method leaves rows of any other view type untouched.
 */
package adapters

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import app.select.holders.SuggestedCourseViewHolder

class CourseSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // A view without an adapter position is left as it is.
        if (position == RecyclerView.NO_POSITION) return

        val adapter = parent.adapter

        // The view type is read from the adapter, so course rows get spacing only when that
        // adapter returns SuggestedCourseViewHolder.layoutId for them.
        val viewType = adapter!!.getItemViewType(position)

        if(viewType == SuggestedCourseViewHolder.layoutId){

            // Position 0 is checked first, so it takes top 20 and bottom 16 even when it also
            // equals state.itemCount - 1.
            if (position == 0) {
                outRect.left = ViewHelper.dpToPxSystem(16)
                outRect.right = ViewHelper.dpToPxSystem(16)
                outRect.bottom = ViewHelper.dpToPxSystem(16)
                outRect.top = ViewHelper.dpToPxSystem(20)
            }else if(position == state.itemCount - 1){

                    // For the last row, bottom 20 dp closes the list. With 3 items, the rows get
                    // bottoms of 16, 8 and 20 dp, and only row 0 gets a top gap.
                    outRect.left = ViewHelper.dpToPxSystem(16)
                    outRect.right = ViewHelper.dpToPxSystem(16)
                    outRect.bottom = ViewHelper.dpToPxSystem(20)
            }
            else {
                outRect.left = ViewHelper.dpToPxSystem(16)
                outRect.right = ViewHelper.dpToPxSystem(16)
                outRect.bottom = ViewHelper.dpToPxSystem(8)
            }
        }
    }
}
