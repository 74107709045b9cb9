package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep

/** The student's verdict on one similar doubt or question ([type], [id]) shown for a new doubt. */
@Keep
class FeedbackBody(val type: String, val id: String, val feedback: String)
