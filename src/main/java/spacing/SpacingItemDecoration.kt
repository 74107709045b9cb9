package spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper

/** Home's list: 8 dp of space under every row, so the sections' cards stand apart. */
class SpacingItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = ViewHelper.dpToPxSystem(8)
    }
}
