package app.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper

/** Spacing around the notes rows: wider side gutters in landscape, where the list sits beside the player. */
class ItemDecorator(context: Context, isLandScape: Boolean) : RecyclerView.ItemDecoration() {
    private val side = ViewHelper.dpToPxSystem(if (isLandScape) 16 else 8)
    private val gap = ViewHelper.dpToPxSystem(8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(side, if (parent.getChildAdapterPosition(view) == 0) gap else 0, side, gap)
    }
}
