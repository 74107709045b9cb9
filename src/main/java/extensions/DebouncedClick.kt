package extensions

import android.view.View
import app.common.setDebouncedClickListener as debounced

/** A click listener that ignores taps within [delay] ms of the last one and hands on the tapped view. */
fun View.setDebouncedClickListener(delay: Long = 600L, clickAction: (View) -> Unit) =
    debounced(delay) { clickAction(this) }
