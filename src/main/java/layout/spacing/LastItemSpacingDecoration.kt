package layout.spacing

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LastItemSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Only the item at position state.itemCount - 1 gets an 8-pixel right inset. Other items keep
        // outRect as it is.
        val position = parent.getChildAdapterPosition(view)
        if (position == state.itemCount - 1) {
            outRect.right = 8
        }
    }
}
