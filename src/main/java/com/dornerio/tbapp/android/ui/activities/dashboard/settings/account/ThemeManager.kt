package com.dornerio.tbapp.android.ui.activities.dashboard.settings.account

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import com.dornerio.tbapp.prefs.MySharedPreferences

/** Switches the app between the light (0) and dark (1) theme from [screenName]'s toggle. */
class ThemeManager(private val context: Context, private val screenName: String) {

    fun setTheme(theme: Int) = MySharedPreferences.setTheme(theme)

    /** Applies the stored theme; with [recreate], the screen is rebuilt after [delayMs] ms. */
    fun apply(recreate: Boolean, delayMs: Int) {
        AppCompatDelegate.setDefaultNightMode(
            if (MySharedPreferences.getTheme() == 1) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
        val activity = context as? Activity ?: return
        if (recreate) Handler(Looper.getMainLooper()).postDelayed({ activity.recreate() }, delayMs.toLong())
    }
}
