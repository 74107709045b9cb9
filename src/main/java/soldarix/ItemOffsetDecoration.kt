/*
 * Adds a left inset to rows of a list backed by TestimonialsAdapter: 21dp for the first position
 * and 16dp for every other, converted to pixels by ViewHelper. Lists with other adapters keep the
 * default zero offsets.
 */
package soldarix

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper

class ItemOffsetDecoration : RecyclerView.ItemDecoration() {

    /**
     * Only rect.left is set, and only position decides it, so position 0 gets 21dp and any other
     * value, negative included, gets 16dp.
     */
    private fun setItemOffset(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State, item: Any, position: Int) {
        if (position == 0) {
            rect.left = ViewHelper.dpToPxSystem(21)
        }
        else{
            rect.left = ViewHelper.dpToPxSystem(16)
        }
    }

    private fun setItemOffsetOnRemoval(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State, position: Int) {
        view.tag?.let {
            setItemOffset(rect, view, parent, state, it, position)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // getChildAdapterPosition returns NO_POSITION (-1) for a view that is being removed or not
        // yet bound, so the adapter cannot be indexed there.
        val position = parent.getChildAdapterPosition(view)
        when (val adapter = parent.adapter) {
            is TestimonialsAdapter -> {
                if (position >= 0) {
                    setItemOffset(outRect, view, parent, state, adapter.getItem(position), position)
                } else {
                    // For such a view the inset is set only when it carries a tag. The tag is
                    // passed as the item, and the -1 position yields 16dp.
                    setItemOffsetOnRemoval(outRect, view, parent, state, position)
                }
            }
        }
    }
}
