package offlinedownloads

import features.FeatureFlags

/** Whether the student may keep courses for offline use. */
object DownloadsConfig {
    fun isDownloadsEnabled(): Boolean = FeatureFlags.offlineCourses.isEnabled()
}
