/*
 * Whether a question is ongoing, with that question if there is one.
 */
package com.dornerio.tbapp.models.liveClassPolling

import androidx.annotation.Keep

@Keep
class OngoingQuestion(var isOngoing: Boolean, var que: Que? = null)
