package com.dornerio.tbapp.models.selvoLia.subjectFilter

import androidx.annotation.Keep

/** How many modules of each kind a subject has, one field per entity type the resource tabs filter by. */
@Keep
data class Count(var video: Int = 0, var liveClass: Int = 0, var practice: Int = 0, var notes: Int = 0)
