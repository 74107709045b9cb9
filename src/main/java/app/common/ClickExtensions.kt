/*
 * Thirteen View extensions that differ only in name: each passes its delay and action unchanged to
 * setDebouncedClickListener, with 600 ms as the default window.
 */
package app.common

import android.view.View

// Click listeners that ignore a second tap within [delay] ms (the screens name them variously);
// each is app.common's setDebouncedClickListener.

fun View.clickWithDebounce(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.onClick(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

/**
 * The action runs at the tap itself. Delay only sets the window in which later taps are ignored.
 */
fun View.onDelayed(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

/**
 * Nothing is posted or delayed here. This installs a click listener just like the others.
 */
fun View.postDelayedAction(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setClickListener(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setDebouncedClick(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setOnClickWithDelay(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setOnDebouncedClick(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setOnDebouncedClickListener(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setOnSafeClickListener(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setSafeClickListener(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setSafeOnClickListener(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

/**
 * Each function declares its own 600 ms default, so changing one default leaves the others
 * unchanged.
 */
fun View.setThrottledClickListener(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)
