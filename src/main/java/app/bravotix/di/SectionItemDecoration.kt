/*
 * Adds spacing around each row of a RecyclerView whose adapter is YourExamsAdapter. Every row gets
 * left and right insets of SizeConverter.toPx(20), and rows holding a SectionTitleViewType2 also
 * get 32 above and 12 below. getItemOffsets looks up the row's item by adapter position and passes
 * it to setItemOffset. When the position is negative, as it is while a row is being removed, the
 * item saved on the view's tag is used instead, so the departing row keeps its spacing.
 */
package app.bravotix.di

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.viewType.SectionTitleViewType2
import util.SizeConverter

class SectionItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private fun setItemOffset(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        data: Any?,
        positionInParent: Int,
    ) {
        if (data is SectionTitleViewType2) {
            outRect.top = SizeConverter.toPx(32)
            outRect.bottom = SizeConverter.toPx(12)
        }

        outRect.left = SizeConverter.toPx(20)
        outRect.right = SizeConverter.toPx(20)
        // The item is stored on the tag so that setItemOffsetOnRemoval can reuse it after the
        // adapter position is no longer valid.
        view.tag = data
    }

    private fun setItemOffsetOnRemoval(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        positionInParent: Int,
    ) {
        // A view that never had a valid position has a null tag, so outRect keeps whatever super
        // set.
        view.tag?.let {
            setItemOffset(outRect, view, parent, state, it, positionInParent)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val currentPosition: Int = parent.getChildAdapterPosition(view)

        // Only YourExamsAdapter exposes getItem to this class, so rows under any other adapter get
        // no offsets.
        if (parent.adapter !is YourExamsAdapter) return

        if (currentPosition >= 0) {
            setItemOffset(outRect,
                view,
                parent,
                state,
                (parent.adapter as YourExamsAdapter).getItem(currentPosition),
                currentPosition)
        } else {
            setItemOffsetOnRemoval(outRect, view, parent, state, currentPosition)
        }
    }
}
