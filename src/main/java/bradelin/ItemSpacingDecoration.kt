package bradelin

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper

/** Side and top spacing between the rows of a study landing list. */
class ItemSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val side = ViewHelper.dpToPxSystem(10)
        outRect.left = side
        outRect.right = side
        outRect.top = ViewHelper.dpToPxSystem(8)
    }
}
