/*
 * Adds spacing around the rows of a RecyclerView whose adapter is a QuestionFilterAdapter: each
 * QuestionTypeFiltersItem gets a 12 dp gap on its right, and other items get none. getItemOffsets
 * looks up the row's item by adapter position and passes it to setItemOffset, which also stores
 * the item in the view's tag. When the position is gone during a removal, setItemOffsetOnRemoval
 * reuses that tag, so the departing row keeps its spacing.
 */
package tests.solutions.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.solutions.QuestionTypeFiltersItem

class FilterItemDecoration(context: Context) :
    RecyclerView.ItemDecoration() {

    private fun setItemOffset(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        item: Any?,
        position: Int
    ) {
        when (item) {
            is QuestionTypeFiltersItem -> rect.right = dpToPx(12)
        }
        // Keeping the item here is what lets a row that no longer has an adapter position still be
        // sized.
        view.tag = item
    }

    private fun setItemOffsetOnRemoval(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        (view.tag)?.let { setItemOffset(rect, view, parent, state, it, position) }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter

        if (adapter is QuestionFilterAdapter) {
            if (itemPosition >= 0)
                setItemOffset(
                    outRect,
                    view,
                    parent,
                    state,
                    adapter.getItem(itemPosition),
                    itemPosition
                )
            else
                setItemOffsetOnRemoval(outRect, view, parent, state, itemPosition)
        }
    }

    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }
}
