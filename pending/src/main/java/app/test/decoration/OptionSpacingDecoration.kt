/*
 * Sets the spacing around items in a RecyclerView whose adapter is an OptionAdapter.
 * getItemOffsets looks up the item at the view's adapter position, and setItemOffset turns its
 * type and position into insets. Each pass stores that item in the view's tag, so a view that has
 * lost its position still gets spacing from the last item it showed. With any other adapter, no
 * offset is set beyond the default.
 */
package app.test.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapter.OptionAdapter
import com.dornerio.tbapp.models.tests.pypSubmodule.Target.Target
import com.dornerio.tbapp.models.tests.pypSubmodule.Test.Test
import app.common.ViewHelper

class OptionSpacingDecoration : RecyclerView.ItemDecoration() {
    private fun setItemOffset(
        rect: Rect,
        view: View,
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        item: Any?,
        position: Int
    ) {
        // Target items get a left inset: 16 dp at position 0 and 8 dp elsewhere. Test items get a
        // 12 dp top inset everywhere except position 0. Any other type gets no inset.
        when (item) {
            is Target -> {
                if (position == 0) {
                    rect.left = ViewHelper.dpToPxSystem(16)
                } else {
                    rect.left = ViewHelper.dpToPxSystem(8)
                }
            }
            is Test -> {
                if (position != 0) {
                    rect.top = ViewHelper.dpToPxSystem(12)
                }
            }
        }
        // The tag is written for every type, null included; the removal path skips a null tag.
        view.tag = item
    }

    private fun setItemOffsetOnRemoval(
        rect: Rect,
        view: View,
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val item = view.tag
        if (item != null) {
            // Here the position is negative, so a tagged Target gets 8 dp and a tagged Test gets
            // 12 dp, even if it was first.
            setItemOffset(rect, view, recyclerView, state, item, position)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as? OptionAdapter
        if (adapter != null) {
            if (position >= 0) {
                setItemOffset(outRect, view, parent, state, adapter.getItem(position), position)
            } else {
                // A view being removed has no position; use the item kept in its tag.
                setItemOffsetOnRemoval(outRect, view, parent, state, position)
            }
        }
    }
}
