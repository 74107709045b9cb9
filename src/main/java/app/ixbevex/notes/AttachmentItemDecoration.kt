/*
 * Puts a gap of 8dp, converted to pixels, above each attachment card after the first.
 */
package app.ixbevex.notes

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the notes' attachment cards 8dp apart. */
class AttachmentItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val space = (8 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 gets no offset, and neither does a view with no adapter position, which
        // reports -1.
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = space
    }
}
