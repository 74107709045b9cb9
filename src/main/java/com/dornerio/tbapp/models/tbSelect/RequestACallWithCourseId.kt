package com.dornerio.tbapp.models.tbSelect

import androidx.annotation.Keep

/** Body of a call-back request about one course: who asks (the mobile number) and what for. */
@Keep
class RequestACallWithCourseId(
    var mobile: String = "",
    var type: String = ""
)
