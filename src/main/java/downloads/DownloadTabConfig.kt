package downloads

import com.dornerio.tbapp.analytics.RemoteConfigManager

/** Whether a purchased course shows its Downloads tab: a remote-config switch, off by default. */
object DownloadTabConfig {
    @JvmStatic
    fun shouldShowDownloadTab(): Boolean = RemoteConfigManager.getInstance().shouldShowDownloadTab()
}
