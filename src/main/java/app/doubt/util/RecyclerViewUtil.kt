package app.doubt.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

object RecyclerViewUtil {
    /** Prepares a list whose rows are refreshed in place: no change flash, no over-scroll glow. */
    fun setUp(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }
}
