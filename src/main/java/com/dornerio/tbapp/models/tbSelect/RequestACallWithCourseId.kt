package com.dornerio.tbapp.models.tbSelect

import androidx.annotation.Keep

/** A call-back request from a course page ([sourceId]). */
@Keep
class RequestACallWithCourseId(var sourceId: String = "", var targetType: String = "")
