/*
 * Holds deletePosition, a list index that defaults to 0.
 */
package com.dornerio.tbapp.models.notification

import androidx.annotation.Keep

@Keep
data class NotificationDeleteResponse(
    var deletePosition: Int = 0
)
