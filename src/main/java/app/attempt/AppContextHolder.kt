package app.attempt

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import video.player.ApplicationHolder

/**
 * The application (as ApplicationHolder holds it) and the activity last resumed, for repositories
 * that have no context of their own. Activities are tracked from the first use of this object on.
 */
object AppContextHolder {
    val application: Application get() = ApplicationHolder.application

    @get:JvmName("applicationContext")
    val context: Context get() = application.applicationContext

    private var resumed: Activity? = null

    /** The activity resumed last, until it is destroyed; throws while there is none. */
    val currentActivity: Activity get() = checkNotNull(resumed) { "no activity is resumed" }

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) { resumed = activity }
            override fun onActivityDestroyed(activity: Activity) { if (resumed === activity) resumed = null }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityPaused(activity: Activity) {}
        })
    }

    fun getContext(): Context = context
}
