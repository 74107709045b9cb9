/*
 * Sets spacing around each list row according to its view type. Title rows get space on all four
 * sides. Radio rows get space on the left, top and right. Link rows get space on all sides, with
 * larger top and bottom gaps.
 */
package galvevan

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import galvevan.ui.LeftLinkCtaViewHolder
import galvevan.ui.SimpleRadioViewHolder
import galvevan.title.LandingTitleViewHolder as SectionTitleViewHolder

class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // A view being removed reports -1. GalveVanAdapter maps that position to type 0, which
        // matches no branch, so the offsets keep the zeros set by super.
        val position: Int = parent.getChildAdapterPosition(view)
        val itemCount: Int = parent.adapter!!.getItemViewType(position)

        val big = ViewHelper.dpToPxSystem(5)
        val small = ViewHelper.dpToPxSystem(10)
        val lessSmall = ViewHelper.dpToPxSystem(12)
        val lessBig = ViewHelper.dpToPxSystem(14)
        val mid = ViewHelper.dpToPxSystem(18)

        when (itemCount) {
            SectionTitleViewHolder.layoutId -> {
                outRect.left = small
                outRect.top = lessSmall
                outRect.right = small
                outRect.bottom = small
            }
            // The bottom stays at the zero set by super, so the gap between radio rows comes only
            // from each row's top offset.
            SimpleRadioViewHolder.layoutId -> {
                outRect.left = small
                outRect.top = lessSmall
                outRect.right = small
            }
            LeftLinkCtaViewHolder.layoutId -> {
                outRect.left = small
                outRect.top = mid
                outRect.right = small
                outRect.bottom = mid
            }
        }
    }
}
