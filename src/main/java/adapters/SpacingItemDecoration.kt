/*
 * Adds spacing around RecyclerView rows according to each row's adapter view type, which is
 * matched against layout resource ids, converting dp values to pixels through ViewHelper. Checks
 * run one after another, so when several blocks match one type the later assignment of a side
 * wins, and sides that no block sets keep what the base call wrote. Only the last three checks
 * form an else-if chain.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.common.ViewHelper
import app.select.holders.DailyScheduleHolder
import app.select.holders.LiveCoachingViewHolder2
import app.select.holders.LiveTitleSectionHolder
import app.select.holders.PopularCoursesHolder
import app.select.holders.SuggestedCourseViewHolder
import app.select.holders.UniqueFeatureHeadingViewHolder
import app.select.holders.ViewAllCoursesViewHolder

import com.dornerio.tbapp.select.R

import lessons.HorizontalListViewHolder
import lessons.LiveViewAllViewHolder

class SpacingItemDecoration(val context: Context, listForFillNullProduct: Boolean) : RecyclerView.ItemDecoration() {
    @SuppressLint("ResourceAsColor")
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)

        val adapter = parent.adapter
        if (adapter is StudentTestimonialAdapter) {
            adapter.getItem(position)
        }
        val viewPosition = parent.getChildAdapterPosition(view)
        // An adapter must be attached; the view type decides every offset below, and viewPosition
        // also marks the first row.
        val viewType = parent.adapter!!.getItemViewType(viewPosition)

        // Call request rows run full width with 24dp above them.
        if (viewType == R.layout.request_a_call) {
            outRect.left = ViewHelper.dpToPxSystem(0)
            outRect.top = ViewHelper.dpToPxSystem(24)
            outRect.right = ViewHelper.dpToPxSystem(0)
        }

        if (viewType == R.layout.item_select_course_categories ) {
            outRect.left = ViewHelper.dpToPxSystem(16)
            outRect.right = ViewHelper.dpToPxSystem(16)
            outRect.top = ViewHelper.dpToPxSystem(8)
        }
        if (viewType == SuggestedCourseViewHolder.layoutId) {
            outRect.left = ViewHelper.dpToPxSystem(16)
            outRect.right = ViewHelper.dpToPxSystem(16)
            outRect.top = ViewHelper.dpToPxSystem(8)
        }
        if (viewType == LiveTitleSectionHolder.getLayoutRes()) {
            outRect.left = ViewHelper.dpToPxSystem(16)
            outRect.right = ViewHelper.dpToPxSystem(16)
            // The first row gets 32dp above it and later rows 16dp; for example, position 0 gets
            // 32dp and position 5 gets 16dp.
            outRect.top = ViewHelper.dpToPxSystem(if(viewPosition == 0) 32 else 16)
            outRect.bottom = ViewHelper.dpToPxSystem(8)
        }

        // Category titles get 40dp on top here, plus a bottom of 8dp and a left of 16dp from the
        // later check on the same type.
        if(viewType == R.layout.tb_select_course_category_title) {
            outRect.top = ViewHelper.dpToPxSystem(40)
        }

        if(viewType == LiveCoachingViewHolder2.layoutRes) {
            outRect.top = ViewHelper.dpToPxSystem(16)
        }

        if(viewType == ViewAllCoursesViewHolder.layoutId) {
            outRect.top = ViewHelper.dpToPxSystem(24)
            outRect.bottom = ViewHelper.dpToPxSystem(8)
        }

        // Popular course rows get zero side margins here; the later check on the same type
        // replaces this bottom of 2dp with 24dp and adds a 16dp top.
        if(viewType == PopularCoursesHolder.layoutRes) {
            outRect.left = ViewHelper.dpToPxSystem(0)
            outRect.right = ViewHelper.dpToPxSystem(0)
            outRect.bottom = ViewHelper.dpToPxSystem(2)
        }

        if (viewType == R.layout.tb_select_course_category_title) {
            outRect.bottom = ViewHelper.dpToPxSystem(8)
            outRect.left = ViewHelper.dpToPxSystem(16)
        }

        if (viewType == PopularCoursesHolder.layoutRes) {
            // These two values use ViewHelper.dpiToPx with the decoration's context instead of
            // dpToPxSystem.
            outRect.top = ViewHelper.dpiToPx(context, 16f)
            outRect.bottom = ViewHelper.dpiToPx(context, 24f)
        }

        if (viewType == DailyScheduleHolder.getLayoutRes()) {
            outRect.left = ViewHelper.dpToPxSystem(16)
            outRect.right = ViewHelper.dpToPxSystem(16)
            outRect.bottom = ViewHelper.dpToPxSystem(0)
        }

        if(viewType == UniqueFeatureHeadingViewHolder.layoutRes) {
            outRect.top = ViewHelper.dpToPxSystem(0)
        }

        // At most one of these three branches runs. The first horizontal item is inset 15dp on the
        // left and the rest 8dp, with 5dp on the right; for example, position 2 gets a left of
        // 8dp.
        if (viewType == LiveViewAllViewHolder.layoutRes) {
            outRect.left = ViewHelper.dpToPxSystem(if (viewPosition == 0) 15 else 8)
            outRect.top = ViewHelper.dpToPxSystem(25)
            outRect.right = ViewHelper.dpToPxSystem(5)
        } else if (viewType == HorizontalListViewHolder.layoutRes) {
            outRect.left = ViewHelper.dpToPxSystem(if (viewPosition == 0) 15 else 8)
            outRect.right = ViewHelper.dpToPxSystem(5)
        } else if (viewType == R.layout.item_select_peltedor_layout) {
            outRect.top = ViewHelper.dpToPxSystem(0)
            outRect.bottom = ViewHelper.dpToPxSystem(0)
        }
    }
}
