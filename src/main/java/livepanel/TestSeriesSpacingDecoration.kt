/*
 * Adds item spacing to a RecyclerView: 12dp on the top, left and right of every item, 12dp below
 * the last item, and 20dp above section-title items, whose view type is the title layout id.
 */
package livepanel

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common

class TestSeriesSpacingDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Converted once to pixels and truncated; at a density of 2.0, this gives 24px.
     */
    private val tabSpacing = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        12f,
        context.resources.displayMetrics
    ).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position, such as items being removed, receive no offsets at
        // all.
        if (position == RecyclerView.NO_POSITION) return

        outRect.top = tabSpacing
        val adapter = parent.adapter
        if (adapter != null && position == adapter.itemCount - 1) {
            outRect.bottom = tabSpacing
        }

        val viewType = adapter!!.getItemViewType(position)
        // This replaces the default top spacing set above instead of adding to it.
        if (viewType == R.layout.item_test_series_section_title) {
            outRect.top = Common.dpToPx(context, 20f)
        }
        outRect.left = tabSpacing
        outRect.right = tabSpacing
    }

    companion object
}
