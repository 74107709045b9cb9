/*
 * Hides the given activity's system bars for full screen and brings them back on exit.
 */
package com.dornerio.tbapp.base

import android.app.Activity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Hides and shows the system bars around [activity]'s content, for full-screen video. */
class FullScreenHelper(private val activity: Activity) {

    private val controller: WindowInsetsControllerCompat
        get() = WindowInsetsControllerCompat(activity.window, activity.window.decorView)

    fun enterFullScreen() {
        // Set before hiding, so a swipe shows the bars only briefly without leaving full screen.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    fun exitFullScreen() {
        controller.show(WindowInsetsCompat.Type.systemBars())
    }
}
