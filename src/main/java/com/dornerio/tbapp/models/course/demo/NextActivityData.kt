/*
 * Describes a next activity by type, id and name, with optional curTime and availableFrom strings.
 */
package com.dornerio.tbapp.models.course.demo

import androidx.annotation.Keep

@Keep
class NextActivityData(
    var type: String = "",
    var id: String = "",
    var name: String = "",
    var curTime: String? = null,
    var availableFrom: String? = null
)
