/*
 * Adds insets around rows of a RecyclerView, picked by the adapter's view type. This works because
 * SearchResultsAdapter reports each view type as a layout resource id. getItemOffsets lets the
 * superclass set its offsets, then applySpacing overwrites some sides for rows that have an
 * adapter position.
 */
package app.search.adapters

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common

class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

	private fun applySpacing(rect: Rect, view: View, recyclerView: RecyclerView) {
		val position = recyclerView.getChildAdapterPosition(view)
		val context = view.context
		// getChildAdapterPosition returns -1 for a view with no adapter position, such as one
		// being removed. Such a view keeps the zero offsets the superclass set.
		if (position > -1) {
			val itemViewType = recyclerView.adapter!!.getItemViewType(position)
			val spacing20 = Common.dpToPx(context, 20f)
			// Section titles get 20 on both sides and 24 on top, and every other row gets 16 on
			// top, left and right, each passed through Common.dpToPx. The bottom is never set.
			if (itemViewType == R.layout.item_test_series_section_title) {
				rect.left = spacing20
				rect.right = spacing20
				rect.top = Common.dpToPx(context, 24f)
			} else {
				rect.top = Common.dpToPx(context, 16f)
				rect.left = Common.dpToPx(context, 16f)
				rect.right = Common.dpToPx(context, 16f)
			}
		}
	}

	override fun getItemOffsets(
			outRect: Rect, view: View,
			parent: RecyclerView, state: RecyclerView.State) {
		super.getItemOffsets(outRect, view, parent, state)
		applySpacing(outRect, view, parent)
	}

}
