package com.dornerio.tbapp.prefs

import android.content.Context
import com.dornerio.tbapp.TBApplication

/** The ids of the tests the user has saved, as the test listings last reported them. */
object SavedTestsPrefs {

    private const val KEY = "saved_test_ids"

    private val prefs
        get() = TBApplication.getInstance().getSharedPreferences("saved_tests", Context.MODE_PRIVATE)

    fun isTestSaved(testId: String?): Boolean =
        testId != null && prefs.getStringSet(KEY, emptySet())!!.contains(testId)

    fun isBookmarked(testId: String?): Boolean = isTestSaved(testId)

    fun setTestSaved(testId: String, saved: Boolean) {
        val ids = HashSet(prefs.getStringSet(KEY, emptySet())!!)
        if (if (saved) ids.add(testId) else ids.remove(testId)) prefs.edit().putStringSet(KEY, ids).apply()
    }
}

/** The test rows ask the same store under this name. */
typealias BookmarkPrefs = SavedTestsPrefs
