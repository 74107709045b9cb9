/*
 * Sets per-item insets for the pass page list by comparing each child's adapter view type against
 * layout resource ids. Every listed type gets dpToPx(0f) for left and right. The video section and
 * the happy faces list also get top gaps, of 25 and 32 dp. Types not listed leave outRect as it
 * was handed in.
 */
package app.passes

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common

class PassSpacingItemDecoration(
    val context: Context
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // getChildAdapterPosition returns NO_POSITION for a view that has no adapter position,
        // such as one being removed.
        val position: Int = parent.getChildAdapterPosition(view)

        // NO_POSITION is -1, so any negative position returns here before the adapter is asked for
        // a view type.
        if (RecyclerView.NO_POSITION >= position) {
            return
        }

        // This is null when no adapter is set, and then none of the checks below match.
        val viewType = parent.adapter?.getItemViewType(position)

        // These are independent ifs, not else-ifs, but each type matches at most one of them
        // because the layout ids differ.
        if (viewType == R.layout.item_courses_what_will_you_get) {
            outRect.left = Common.dpToPx(context, 0f)
            outRect.right = Common.dpToPx(context, 0f)
        }
        if (viewType == R.layout.new_testbbook_pass_center_heading_layout) {
            outRect.left = Common.dpToPx(context, 0f)
            outRect.right = Common.dpToPx(context, 0f)
        }

        if (viewType == R.layout.new_tb_pass_heading_layout) {
            outRect.left = Common.dpToPx(context, 0f)
            outRect.right = Common.dpToPx(context, 0f)
        }

        if (viewType == R.layout.item_mock_tests_what_will_you_get) {
            outRect.left = Common.dpToPx(context, 0f)
            outRect.right = Common.dpToPx(context, 0f)
        }

        if (viewType == R.layout.item_pass_only) {
            outRect.left = Common.dpToPx(context, 0f)
            outRect.right = Common.dpToPx(context, 0f)
        }

        if (viewType == R.layout.item_pass_page_heading) {
            outRect.left = Common.dpToPx(context, 0f)
            outRect.right = Common.dpToPx(context, 0f)
        }

        if (viewType == R.layout.test_pass_notice_item) {
            outRect.left = Common.dpToPx(context, 0f)
            outRect.right = Common.dpToPx(context, 0f)
        }

        if (viewType == R.layout.tb_pass_containing_video_section) {
            // Only this type and the happy faces list add vertical space, here a top gap from
            // dpToPx(25f). No branch sets a bottom inset.
            outRect.top = Common.dpToPx(context, 25f)
            outRect.left = Common.dpToPx(context, 0f)
            outRect.right = Common.dpToPx(context, 0f)
        }

        if (viewType == R.layout.item_exams_covered_list) {
            outRect.right = Common.dpToPx(context, 0F)
            outRect.left = Common.dpToPx(context, 0F)
        }

        if (viewType == R.layout.our_happy_faces_list_layout) {
            // This list gets a larger top gap, 32 dp, than the video section's 25 dp.
            outRect.top = Common.dpToPx(context, 32f)
            outRect.left = Common.dpToPx(context, 0f)
            outRect.right = Common.dpToPx(context, 0f)
        }

        if (viewType == R.layout.passes_heading) {
            outRect.left = Common.dpToPx(context, 0f)
            outRect.right = Common.dpToPx(context, 0f)
        }
        if (viewType == R.layout.passes_faq) {
            outRect.left = Common.dpToPx(context, 0f)
            outRect.right = Common.dpToPx(context, 0f)
        }
    }
}
