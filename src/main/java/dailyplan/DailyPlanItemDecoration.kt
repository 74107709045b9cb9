/*
 * Adds fixed spacing around each RecyclerView item: 16dp on the left and right and 12dp below,
 * converted to pixels by ViewHelper.dpToPxSystem.
 */
package dailyplan

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper

class DailyPlanItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
    ) {
        // The base call zeroes the rect first, so the top offset stays 0.
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = ViewHelper.dpToPxSystem(16)
        outRect.bottom = ViewHelper.dpToPxSystem(12)
        outRect.right = ViewHelper.dpToPxSystem(16)
    }

}
