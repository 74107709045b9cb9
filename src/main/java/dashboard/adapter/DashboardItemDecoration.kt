/*
 * Adds spacing around dashboard cards, chosen by the view type the adapter reports for each
 * child's position. It relies on the adapter using layout resource ids as view types, as
 * DashboardAdapter does. Most card types get only a top gap of 12 to 60, while two types get left
 * and right insets.
 */
package dashboard.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import app.share.ReferralCardViewHolder
import com.dornerio.tbapp.R
import resources.GenericViewHolder

class DashboardItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * RecyclerView clears outRect before each call, so any side not set below stays at zero.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Views being removed or not yet bound report -1 here and get no offsets.
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition >= 0) {
            // This is null when no adapter is attached, and then none of the comparisons below
            // match.
            val itemViewType = parent.adapter?.getItemViewType(itemPosition)

            val isLiveClassesView = itemViewType == R.layout.item_today_live_classes
            if (isLiveClassesView) {

                // Positions count over the whole dashboard list, and state.itemCount is its full
                // size. With 5 items, position 0 gets 16 left and 6 right, position 4 gets 6 left
                // and 16 right, and positions 1 to 3 get 6 on both sides. With a single item,
                // position 0 is also the last, but the first branch wins.
                when (itemPosition) {
                    0 -> {
                        outRect.left = ViewHelper.dpToPx(16)
                        outRect.right = ViewHelper.dpToPx(6)
                    }
                    state.itemCount - 1 -> {
                        outRect.left = ViewHelper.dpToPx(6)
                        outRect.right = ViewHelper.dpToPx(16)
                    }
                    else -> {
                        outRect.left = ViewHelper.dpToPx(6)
                        outRect.right = ViewHelper.dpToPx(6)
                    }
                }
            }
            // The checks below are independent ifs. If two were to match, the later assignment to
            // the same side would win.
            val isAnalysisView = itemViewType == GenericViewHolder.getLayoutRes()
            if (isAnalysisView) {
                outRect.top = ViewHelper.dpToPx(24)
            }
            val isTitleViewVisible =
                itemViewType == R.layout.item_select_dashboard_study_stats_rank_score
            if (isTitleViewVisible) {
                outRect.top = ViewHelper.dpToPx(24)
            }
            val isTitleViewVisible2 =
                itemViewType == R.layout.item_select_dashboard_attempted_and_accuracy
            if (isTitleViewVisible2) {
                outRect.top = ViewHelper.dpToPx(12)
            }
            val isTitleViewVisible3 =
                itemViewType == R.layout.item_select_dashboard_class_progress
            if (isTitleViewVisible3) {
                outRect.top = ViewHelper.dpToPx(12)
            }
            val isLeaderBoardTitleViewVisible =
                itemViewType == R.layout.item_select_dashboard_leaderboard_rv
            if (isLeaderBoardTitleViewVisible) {
                outRect.top = ViewHelper.dpToPx(24)
            }
            // Graph items get horizontal insets only, with no top gap.
            val isGraphVisible = itemViewType == R.layout.item_select_dashboard_graph_item
            if (isGraphVisible) {
                outRect.left = ViewHelper.dpToPx(8)
                outRect.right = ViewHelper.dpToPx(8)
            }
            val isCourseNotStartedViewVisible =
                itemViewType == R.layout.item_select_dashboard_course_not_started
            if (isCourseNotStartedViewVisible) {
                outRect.top = ViewHelper.dpToPx(60)
            }
            val isLearningNotStartedViewVisible =
                itemViewType == R.layout.item_select_dashboard_learning_not_started
            if (isLearningNotStartedViewVisible) {
                outRect.top = ViewHelper.dpToPx(48)
            }
            val isReferralView = itemViewType == ReferralCardViewHolder.layoutRes
            if (isReferralView) {
                outRect.top = ViewHelper.dpToPx(32)
            }
        }
    }
}
