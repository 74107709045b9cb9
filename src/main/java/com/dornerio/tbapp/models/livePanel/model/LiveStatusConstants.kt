package com.dornerio.tbapp.models.livePanel.model

import androidx.annotation.Keep

/** The call-to-action states of a live test or quiz card. */
@Keep
object LiveStatusConstants {
    const val REGISTER = "register"
    const val REGISTERED = "registered"
    const val START = "start"
    const val CHECK = "check"
    const val VIEW_RESULT = "view_result"
    const val TIMEOVER = "timeover"
}
