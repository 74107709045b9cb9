package utils

import android.view.View
import app.common.setDebouncedClickListener

// Click listeners that ignore a second tap within [delay] ms (the screens name them variously);
// each is app.common's setDebouncedClickListener.

fun View.onDebouncedClick(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setOnDebouncedClickListener(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)
