/*
 * Spaces SelectAdapter rows by setting each child view's own padding, chosen by the class of the
 * item at its adapter position, while the outRect offsets stay at the zero set by the base class.
 * Sizes are converted from dp to pixels once, when the decoration is built.
 */
package app.selectui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeaturesData
import com.dornerio.tbapp.models.viewType.InteractiveLiveClasses
import com.dornerio.tbapp.models.viewType.StartLearningTitleView

class SelectItemDecoration : RecyclerView.ItemDecoration() {
    private val bottomPadding: Int = ViewHelper.dpToPxSystem(20)
    private val sidePadding: Int = ViewHelper.dpToPxSystem(16)
    private val bottomSidePadding: Int = ViewHelper.dpToPxSystem(12)
    private val sectionSidePadding: Int = ViewHelper.dpToPxSystem(26)
    private val topPadding: Int = ViewHelper.dpToPxSystem(0)
    private val liveClassTopPadding: Int = ViewHelper.dpToPxSystem(14)
    private val titleViewTopPadding: Int = ViewHelper.dpToPxSystem(36)

    /**
     * For example, a Course row gets 16dp left, 26dp right and 0 top and bottom; items of any
     * other class, such as TbSelectUniqueFeatureHeading, keep whatever padding their view already
     * has.
     */
    private fun applyPadding(item: Any, view: View) {
        when (item) {
            is TBSelectUniqueFeaturesData -> {
                view.setPadding(sidePadding, topPadding, sidePadding, bottomPadding)
            }

            is Course -> {
                view.setPadding(sidePadding, topPadding, sectionSidePadding, topPadding)
            }

            is InteractiveLiveClasses -> {
                view.setPadding(sidePadding, liveClassTopPadding, sidePadding, sidePadding)
            }

            is StartLearningTitleView -> {
                view.setPadding(sidePadding, titleViewTopPadding, sidePadding, topPadding)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION is returned for a view not currently tied to an adapter position, such as
        // one being removed, and getItem cannot take it.
        if (position == RecyclerView.NO_POSITION) return
        val selectAdapter = (parent.adapter as? SelectAdapter) ?: return
        val item = selectAdapter.getItem(position)
        applyPadding(item, view)
    }
}
