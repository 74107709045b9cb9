/*
 * Holds a curriculum plus goal and product values; courseId and courseName only read goalId and
 * productName.
 */
package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class RequestACall(
    var curriculum: com.dornerio.tbapp.models.velviRa.Curriculum? = null,
    var goalId: String = "",
    var productName: String = ""
) {
    val courseId: String get() = goalId
    val courseName: String get() = productName
}
