/*
 * The live coaching cards plus an unseen value kept as text.
 */
package com.dornerio.tbapp.models.tbSelect.LiveCoaching

import androidx.annotation.Keep

@Keep
data class LiveCoachingCardData(
    var liveCoaching: List<LiveCoaching> = emptyList(),
    var unseen: String = ""
)
