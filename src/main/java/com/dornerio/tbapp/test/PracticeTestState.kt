package com.dornerio.tbapp.test

import android.content.Context
import android.os.SystemClock
import android.view.View

/**
 * State of one practice question page: whether it is the active page, the time spent on it
 * (a running timer while active), its marks and its bookmark.
 */
class PracticeTestState(
    val view: View,
    val context: Context,
    val questionIndex: Int,
    val position: Int,
    private var timeTaken: Long,
    val marks: Double,
    val negativeMarks: Double,
    private var bookmarked: Boolean
) {
    private var selected = false
    private var startedAt = 0L

    fun isSelected() = selected

    fun isBookmarked() = bookmarked

    fun setBookmarked(bookmarked: Boolean) {
        this.bookmarked = bookmarked
    }

    /** Flips the page between active and inactive; leaving it stops its timer. */
    fun updateState() {
        if (selected) stopTimer()
        selected = !selected
    }

    fun setTime(time: Long) {
        stopTimer()
        timeTaken = time
    }

    /** Starts counting from [time] (or from the time already spent when null). */
    fun startTimer(time: Long?) {
        if (time != null) timeTaken = time
        startedAt = SystemClock.elapsedRealtime()
    }

    fun getTime(): Long =
        if (startedAt == 0L) timeTaken else timeTaken + SystemClock.elapsedRealtime() - startedAt

    private fun stopTimer() {
        timeTaken = getTime()
        startedAt = 0L
    }
}
