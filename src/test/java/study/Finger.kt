package study

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** A finger on the screen: it lands on what a view shows, not on the view's id. */
object Finger {

    /** Taps the middle of the words [view] shows (of the view itself when it shows no words), through its window's root. */
    fun touch(view: View) {
        val root = view.rootView
        StudyScreens.layout(root)
        assertTrue("not on screen: $view", view.isShown && view.width > 0 && view.height > 0)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // the words' middle while they fit in the view (a shrunk button shows its icon alone)
        val words = (view as? TextView)?.takeIf { it.text.isNotEmpty() && it.layout != null && it.totalPaddingLeft + it.layout.getLineRight(0) <= it.width }?.layout
        val x = at[0] + if (words == null) view.width / 2f else (view as TextView).totalPaddingLeft + (words.getLineLeft(0) + words.getLineRight(0)) / 2f
        val y = at[1] + if (words == null) view.height / 2f else (view as TextView).totalPaddingTop + (words.getLineTop(0) + words.getLineBottom(0)) / 2f
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
