package com.dornerio.tbapp.models.suggestedTargets

import androidx.annotation.Keep

@Keep
data class SuggestedTargetsResponse(
    var targetsData: TargetsData = TargetsData()
)
