/*
 * Adds a left gap before each item when the RecyclerView's adapter is a ClassesAdapter; other
 * adapters keep the zero offsets set by the default implementation.
 */
package adapters

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper

class ClassesItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        when (parent.adapter) {
            is ClassesAdapter -> applyLeftOffset(outRect, position)
        }
    }

    private fun applyLeftOffset(rect: Rect, position: Int) {
        // The first item gets 21 dp and every later one 16 dp; a view with no adapter position
        // (-1) also gets 16 dp.
        rect.left = if (position == 0) ViewHelper.dpToPxSystem(21) else ViewHelper.dpToPxSystem(16)
    }
}
