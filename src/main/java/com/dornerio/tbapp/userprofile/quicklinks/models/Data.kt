package com.dornerio.tbapp.userprofile.quicklinks.models

import androidx.annotation.Keep

/** One day of the student's recent activity: the day it was recorded and what happened on it. */
@Keep
class Data {
    var recorded_on: String? = null
    var events: List<Event> = emptyList()
}
