package com.dornerio.tbapp.android.ui.activities.dashboard.settings.account

import android.content.Context

/** Remembers the theme the user chose, for the next start. */
class ThemePreferences(context: Context) {
    private val prefs = context.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE)

    fun setLightTheme() = prefs.edit().putString(KEY, "light").apply()

    fun setDarkTheme() = prefs.edit().putString(KEY, "dark").apply()

    private companion object {
        const val KEY = "theme"
    }
}
