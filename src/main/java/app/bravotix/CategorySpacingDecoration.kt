/*
 * Adds left and right padding of 18 dp, converted to pixels once per instance, around rows whose
 * view type is the category filter layout; other rows get no offset. The row type comes from the
 * adapter, looked up by the child's adapter position.
 */
package app.bravotix

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common

class CategorySpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {

    val spacing = Common.dpToPx(context, 18f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Get the views position and using the adapter we can get the view type
        val absolutePosition = parent.getChildAdapterPosition(view)
        val viewType = parent.adapter!!.getItemViewType(absolutePosition)
        when (viewType) {
            R.layout.exam_category_filter_item -> {
                outRect.left = spacing
                outRect.right = spacing

            }
        }
    }
}
