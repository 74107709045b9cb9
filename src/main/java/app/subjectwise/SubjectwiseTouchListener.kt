/*
 * On any ACTION_MOVE, asks the RecyclerView's parent not to intercept the gesture, and returns
 * false so the RecyclerView still handles the touch itself.
 */
package app.subjectwise

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class SubjectwiseTouchListener : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_MOVE) {
            rv.parent.requestDisallowInterceptTouchEvent(true)
        }

        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }
}
