package testseries2

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R

/**
 * Spacing of a test series section list: 12dp above every row and below the last one, 20dp above
 * a section title (view types are layout ids, as SectionAdapter gives them).
 */
class SectionItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter ?: return
        if (position == RecyclerView.NO_POSITION) return
        val metrics = view.resources.displayMetrics
        val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, metrics).toInt()
        outRect.top = if (adapter.getItemViewType(position) == R.layout.test_series_item_section_title)
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, metrics).toInt() else spacing
        if (position == adapter.itemCount - 1) outRect.bottom = spacing
    }
}
