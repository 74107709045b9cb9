/*
 * Adds spacing around search result rows by reading each child's view type from the adapter and
 * setting the left, top and right offsets. Title rows get 24dp above and card rows 20dp above,
 * both with 14dp side margins. Any view type not listed keeps the zero offsets left by the
 * superclass call, and the bottom offset is never set.
 */
package app.galvevan.search

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.galvevan.landing.LandingCardViewHolder
import galvevan.title.LandingTitleViewHolder
import app.galvevan.landing.LandingTitleWithPositionViewHolder
import app.study.chapter.StudyCardViewHolder
import app.galvevan.practice.ContinuePracticeViewHolder
import verticalcard.VerticalCardViewHolder
import app.common.ViewHelper

class SearchItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // During removal animations this can be NO_POSITION (-1). With SearchResultAdapter that
        // position yields the default type 0, which matches no branch below, so the row gets no
        // offsets.
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        // The adapter's view types are layout resource ids, which is why the branches compare
        // against each holder's layout value. The adapter must be attached here, or the !! throws.
        val type = adapter!!.getItemViewType(position)

        val textSmall = ViewHelper.dpToPxSystem(5)
        val textMedium = ViewHelper.dpToPxSystem(10)
        val textLarge = ViewHelper.dpToPxSystem(12)
        val margin = ViewHelper.dpToPxSystem(14)
        val card = ViewHelper.dpToPxSystem(20)
        val title = ViewHelper.dpToPxSystem(24)

        when (type) {
            LandingTitleViewHolder.layoutId -> {
                outRect.left = margin
                outRect.top = title
                outRect.right = margin
            }
            LandingTitleWithPositionViewHolder.layoutRes -> {
                outRect.left = margin
                outRect.top = title
                outRect.right = margin
            }
            StudyCardViewHolder.layoutRes -> {
                outRect.left = margin
                outRect.top = card
                outRect.right = margin
            }

            VerticalCardViewHolder.getLayout() -> {
                outRect.left = margin
                outRect.top = card
                outRect.right = margin
            }

            LandingCardViewHolder.layoutRes -> {
                outRect.left = margin
                outRect.top = card
                outRect.right = margin
            }
            ContinuePracticeViewHolder.getLayoutRes() -> {
                outRect.left = margin
                outRect.top = card
                outRect.right = margin
            }
        }

    }
}
