/*
 * Adds a gap to the right of each row in the category list, chosen by the row's view type, which
 * LivePanelAdapter sets to a layout id.
 */
package app.livepanel

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common

class CategorySpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Computed once at construction from the context passed in, as 20 dp in pixels.
     */
    val spacing: Int = Common.dpToPx(context, 20f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapterPos = parent.getChildAdapterPosition(view)
        val itemViewType = parent.adapter!!.getItemViewType(adapterPos)
        // All three known layouts get the same right gap; any other view type, such as the 0 the
        // adapter returns for a negative position, gets no offset.
        if (itemViewType == R.layout.selected_exam_category_item)
            outRect.right = spacing
        if (itemViewType == R.layout.unselected_exam_category_item)
            outRect.right = spacing
        if (itemViewType == R.layout.more_categories_item)
            outRect.right = spacing
    }
}
