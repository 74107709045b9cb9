package com.dornerio.tbapp.test

/**
 * Pairs a count with an active flag; neither can change after construction.
 */
class TimerState(val count: Int, val active: Boolean) {
    /** As the test screen's bookmark event reads it: the question's position and its new bookmark state. */
    val position: Int get() = count
    val isBookmarked: Boolean get() = active
}
