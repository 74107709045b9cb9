package app.velvira

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space below each section of a selling page, none below the last. */
class VelviRaSpacingDecoration(private val spacePx: Int = 16) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.bottom = if (position == last) 0 else (spacePx * view.resources.displayMetrics.density).toInt()
    }
}
