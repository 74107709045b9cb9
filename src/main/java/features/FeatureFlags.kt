package features

import com.dornerio.tbapp.analytics.RemoteConfigManager

/** App features switched on and off from remote config. */
object FeatureFlags {

    /** One switchable feature; read each time, so a config update takes effect at once. */
    class Flag(private val read: () -> Boolean) {
        fun isEnabled(): Boolean = read()
    }

    @JvmField
    val offlineCourses = Flag { RemoteConfigManager.getInstance().isOfflineCoursesEnabled() == true }
}
