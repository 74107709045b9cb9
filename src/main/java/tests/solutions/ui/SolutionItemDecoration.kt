/*
 * Spaces the rows of a RecyclerView backed by SolutionAdapter according to item type.
 * getItemOffsets reads the row's item by adapter position and passes it to setItemOffset, which
 * sets the insets and keeps the item in the view tag. A row being removed has no position, so
 * setItemOffsetOnRemoval sizes it from that tag instead.
 */
package tests.solutions.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.solutions.TestSolutionQuestionItem
import com.dornerio.tbapp.models.tests.solutions.TestSolutionSectionItem

class SolutionItemDecoration(context: Context) :
    RecyclerView.ItemDecoration() {

    private fun setItemOffset(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        item: Any?,
        position: Int
    ) {
        // Questions get 16 dp left and right and 12 dp below. Sections get 16 dp left and below
        // with no right inset, so at density 2.0 a section is offset 32 px left and 32 px below.
        when (item) {
            is TestSolutionQuestionItem -> {
                rect.left = dpToPx(16)
                rect.right = dpToPx(16)
                rect.bottom = dpToPx(12)
            }
            is TestSolutionSectionItem -> {
                rect.left = dpToPx(16)
                rect.bottom = dpToPx(16)
            }
        }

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

        if (adapter is SolutionAdapter) {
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
        // Uses the system display density and truncates, so 12 dp at density 1.33 gives 15 px.
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }
}
