/*
 * Wraps one LiveEntityCount, a fresh all-zero instance by default.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class LiveEntityCountResponse(
    var data: LiveEntityCount = LiveEntityCount()
)
