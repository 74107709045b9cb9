package com.dornerio.tbapp.android.ui.activities.livePanel.fragments.bravoTixBottomSheet

import androidx.annotation.Keep

/** The server's answer to saving the live-test exam filter: whether it was kept, and why not. */
@Keep
class PostSuperGroupsResponse {
    var success: Boolean = false
    var message: String? = null
}
