/*
 * Gives recommendation list rows extra spacing around them, chosen by each row's adapter view
 * type. The adapter's view types are compared with layout resource ids, so the adapter must return
 * those ids for the spacing to apply.
 */
package recommendation

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common
import viewholders.ItemViewHolder

class ItemSpacingDecoration(val context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // RecyclerView.NO_POSITION is -1, so rows that are being removed or not yet bound get no
        // extra spacing.
        if (position <= RecyclerView.NO_POSITION) return

        // A missing adapter gives null, which matches no branch below, so the row keeps zero
        // offsets.
        val itemViewType = parent.adapter?.getItemViewType(position)

        if (itemViewType == R.layout.test_promotion_result) {
            outRect.top = Common.dpToPx(context, 10f)
        }

        if (itemViewType == R.layout.item_pass_page_heading) {
            outRect.top = Common.dpToPx(context, 10f)
        }

        if (itemViewType == R.layout.exam_item_section_title) {
            outRect.top = Common.dpToPx(context, 16f)
            outRect.left = Common.dpToPx(context, 20f)
            outRect.right = Common.dpToPx(context, 20f)
            outRect.bottom = Common.dpToPx(context, 16f)
        }

        // Each side sets 4dp, so two adjacent test series rows sit 8dp apart, plus 20dp on the
        // left and right.
        if (itemViewType == R.layout.exam_item_test_series) {
            outRect.top = Common.dpToPx(context, 4f)
            outRect.bottom = Common.dpToPx(context, 4f)
            outRect.left = Common.dpToPx(context, 20f)
            outRect.right = Common.dpToPx(context, 20f)
        }

        if (itemViewType == ItemViewHolder.getLayout()) {
            outRect.top = Common.dpToPx(context, 4f)
            outRect.bottom = Common.dpToPx(context, 4f)
            outRect.left = Common.dpToPx(context, 4f)
            outRect.right = Common.dpToPx(context, 16f)
        }

        // No top is set here, so only the bottom offset separates consecutive rows of this type.
        if (itemViewType == R.layout.test_series_section_item_test) {
            outRect.left = Common.dpToPx(context, 20f)
            outRect.right = Common.dpToPx(context, 20f)
            outRect.bottom = Common.dpToPx(context, 10f)
        }
    }
}
