package popularclasses

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper

/** Popular course cards side by side: 16dp before the first card and after every card. */
class PopularClassesItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) == 0) outRect.left = ViewHelper.dpToPxSystem(16)
        outRect.right = ViewHelper.dpToPxSystem(16)
    }
}
