package quickaccess

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the quick-access chips of a horizontal row 8dp apart, with no gap before the first. */
class ExamQuickAccessItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val spacing = (8 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = if (parent.getChildAdapterPosition(view) == 0) 0 else spacing
    }
}
