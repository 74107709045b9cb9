package com.dornerio.tbapp.models.course.demo

import androidx.annotation.Keep

@Keep
class RegisterModuleResponse {
    /** The module the registration was for; set from the request, as the response does not carry it. */
    var moduleId: String = ""
}
