package app.saved.adapters

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even gaps between the two columns and the rows of the saved-subjects grid (8dp). */
class SubjectGridItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val gap = (8 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position % 2 == 0) 0 else gap / 2
        outRect.right = if (position % 2 == 0) gap / 2 else 0
        outRect.top = if (position < 2) 0 else gap
    }
}
