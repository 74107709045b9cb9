/*
 * Reads touch gestures on one news card. Double taps go to the adapter with the card's view, item
 * and position, and single taps go to the listener. A leftward horizontal fling calls onSwipe only
 * when the listener is a NewsCardsFragment. A long press on a card that is not a QuestionCard
 * finds the text offset under the finger and fires the first LinkSpan there.
 */
package zaldazo

import android.text.Spanned
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.dornerio.tbapp.ca_module.R
import com.dornerio.tbapp.ca_module.model.QuestionCard
import newscards.NewsCardActionListener
import newscards.NewsCardsAdapter
import newscards.NewsCardsFragment
import kotlin.math.abs

class CardGestureListener(
    private val adapter: NewsCardsAdapter,
    private val view: View,
    private val item: Any,
    private val position: Int,
    private val listener: NewsCardActionListener
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Both thresholds are in pixels: travel distance, and pixels per second for fling velocity.
     */
    private val swipeThreshold = 100
    private val velocityThreshold = 100

    override fun onDoubleTap(e: MotionEvent): Boolean {
        adapter.handleDoubleTap(view, item, position, true)
        return true
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        listener.onSingleTap()
        return true
    }

    override fun onDown(e: MotionEvent): Boolean {
        // Returning true here lets the detector keep tracking the gesture, so flings and long
        // presses can be recognized.
        return true
    }

    override fun onFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {

        try {

            val diffY = e2.y - e1.y
            val diffX = e2.x - e1.x

            // For example, diffX -150, diffY 40 and velocityX -600 is horizontal, passes both
            // thresholds and goes left, so onSwipe runs and true is returned. A rightward fling
            // returns true but does nothing.
            if (abs(diffX) > abs(diffY)) {
                if (abs(diffX) > swipeThreshold && abs(velocityX) > velocityThreshold) {

                    if (diffX < 0) {
                        if (listener is NewsCardsFragment) {
                            listener.onSwipe()
                        }
                    }

                    return true
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        // Vertical, short or slow flings end here unhandled.
        return false
    }

    override fun onLongPress(event: MotionEvent?) {
        if (item is QuestionCard) return

        event?.let {
            var x = it.x.toInt()
            var y = it.y.toInt()
            val newsCardText = this.view.findViewById<TextView>(R.id.news_card_text)

            // This maps the touch point into the text layout's coordinates by removing the padding
            // and adding the scroll offset.
            x -= newsCardText.totalPaddingLeft
            y -= newsCardText.totalPaddingTop
            x += newsCardText.scrollX
            y += newsCardText.scrollY

            val layout = newsCardText.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // A zero-width range at the offset returns the spans that cover that character.
            val link = (newsCardText.text as Spanned).getSpans(off, off, LinkSpan::class.java)
            if (link.isNotEmpty())
                link[0].onSpanClick(newsCardText)
        }
    }
}
