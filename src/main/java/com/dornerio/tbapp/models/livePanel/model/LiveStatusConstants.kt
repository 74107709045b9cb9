package com.dornerio.tbapp.models.livePanel.model

import androidx.annotation.Keep
import com.dornerio.tbapp.resource_module.R

/**
 * The call-to-action states of a live test or quiz card. Each is the string resource of the
 * card's label, so a test's cta and a row's status show as they are.
 */
@Keep
object LiveStatusConstants {
    const val REGISTER = R.string.register
    const val REGISTERED = R.string.registered
    const val START = R.string.live_status_start
    const val CHECK = R.string.check_status
    const val VIEW_RESULT = R.string.live_status_view_result
    const val TIMEOVER = R.string.live_status_time_over
}
