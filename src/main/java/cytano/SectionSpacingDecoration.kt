/*
 * Sets per-row offsets for the analysis list by asking the adapter for each child's view type,
 * with margin sizes given in dp and converted through Common.dpToPx.
 */
package cytano

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common

/**
 * Adds spacing above exam section titles and demo module rows, matched on the layout-id view types
 * from CytaNoAnalysisAdapter.
 */
class SectionSpacingDecoration(val context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // getChildAdapterPosition gives -1 for a view with no adapter position, such as one being
        // removed; such views keep the offsets set by super.
        val position = parent.getChildAdapterPosition(view).takeIf { it > -1 } ?: return

        // Other view types, or a missing adapter, get no extra spacing.
        when (parent.adapter?.getItemViewType(position)) {
            R.layout.exam_item_section_title -> {
                outRect.bottom = Common.dpToPx(context, 12F)
                outRect.top = Common.dpToPx(context, 20F)
                outRect.left = Common.dpToPx(context, 16F)
            }
            R.layout.item_demo_module -> {
                outRect.top = Common.dpToPx(context, 20F)
            }
        }
    }

}
