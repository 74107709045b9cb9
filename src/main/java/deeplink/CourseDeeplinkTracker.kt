package deeplink

import android.content.Context

/** Remembers the tests a student submitted, so a course link that opens one again can tell it is done. */
class CourseDeeplinkTracker private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("course_deeplink_tracker", Context.MODE_PRIVATE)

    fun onTestSubmitted(testId: String) {
        prefs.edit().putBoolean(testId, true).apply()
    }

    companion object {
        private var instance: CourseDeeplinkTracker? = null

        @JvmStatic
        fun getInstance(context: Context): CourseDeeplinkTracker =
            instance ?: CourseDeeplinkTracker(context.applicationContext).also { instance = it }
    }
}
