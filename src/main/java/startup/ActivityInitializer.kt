package startup

import android.app.Activity
import app.login.LoginModule

/** What a screen opened before sign-in sets up first: the app language the student chose. */
object ActivityInitializer {
    fun initialize(activity: Activity) {
        LoginModule.setLocale(activity)
    }
}
