/*
 * Several names, one behaviour: every extension here passes its delay and action straight to the
 * same debounced listener, so a screen gets identical tap handling whichever name it calls. Each
 * defaults to 600 ms.
 */
package common

import android.view.View
import app.common.setDebouncedClickListener

// Click listeners that ignore a second tap within [delay] ms (the screens name them variously);
// each is app.common's setDebouncedClickListener.

fun View.onClick(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

/**
 * All the aliases share the same 600 ms default. Changing it in only one would make taps behave
 * differently depending on which name a screen happens to use.
 */
fun View.setClickAction(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setDebouncedClick(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setDebouncedClickListener(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setOnDebouncedClickListener(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setOnSafeClickListener(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setOnSingleClickListener(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setOnThrottledClickListener(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setSafeClick(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)

fun View.setSafeClickListener(delay: Long = 600L, action: () -> Unit) = setDebouncedClickListener(delay, action)
