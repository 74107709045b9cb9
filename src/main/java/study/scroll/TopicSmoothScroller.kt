package study.scroll

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/** Scrolls a topic's title to the top of the list rather than just into view. */
class TopicSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
