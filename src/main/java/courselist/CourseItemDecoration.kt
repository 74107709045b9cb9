package courselist

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.general.Common

/** Spacing of the post-payment rows: 16dp at the sides and 12dp under each row. */
class CourseItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val side = Common.dpToPx(context, 16f)
        outRect.set(side, 0, side, Common.dpToPx(context, 12f))
    }
}
