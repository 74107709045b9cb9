package com.dornerio.tbapp.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import com.dornerio.tbapp.resource_module.R

/**
 * One-time hints over a screen's views. Each view comes with a hint type and a key; a key's hint is
 * shown once, the first time its view is on screen, and never again on this device.
 */
object CoachMarkHelper {
    private const val PREFS = "coach_marks"
    private const val TYPE_SWIPE = 0

    @JvmStatic
    fun show(activity: Activity, views: List<View?>, types: List<Int>, keys: List<String>) {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        for (i in views.indices) {
            val key = keys.getOrNull(i) ?: continue
            if (views[i] == null || prefs.getBoolean(key, false)) continue
            val text = when (types.getOrNull(i)) {
                TYPE_SWIPE -> R.string.coach_mark_swipe_questions
                else -> continue
            }
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
            prefs.edit().putBoolean(key, true).apply()
        }
    }
}
