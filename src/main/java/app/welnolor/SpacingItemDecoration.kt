/*
 * Adds a 20dp left and right inset to each RecyclerView item, plus a 20dp top inset only for
 * adapter position 0, converting through Common.dpToPx.
 */
package app.welnolor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.general.Common

class SpacingItemDecoration(val context : Context) :RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (parent.getChildAdapterPosition(view) == 0){
            outRect.top = Common.dpToPx(context, 20f)
        }
        outRect.left = Common.dpToPx(context, 20f)
        outRect.right = Common.dpToPx(context, 20f)
    }

    /**
     * Left empty, so the decoration draws nothing and only sets offsets.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

    }
}
