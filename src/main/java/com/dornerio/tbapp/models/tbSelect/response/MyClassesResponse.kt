/*
 * The student's enrolled classes and the server's current time string.
 */
package com.dornerio.tbapp.models.tbSelect.response

import androidx.annotation.Keep

@Keep
data class MyClassesResponse(
    var curTime: String = "",
    var classes: List<Classes> = emptyList()
)
