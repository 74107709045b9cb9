/*
 * Wraps the current activity, which is null by default.
 */
package com.dornerio.tbapp.models.selvoLia.currentActivity

import androidx.annotation.Keep

@Keep
data class CurrentActivityData(
    var data: Data = Data()
) {
    data class Data(
        var currentActivity: CurrentActivity? = null
    )
}
