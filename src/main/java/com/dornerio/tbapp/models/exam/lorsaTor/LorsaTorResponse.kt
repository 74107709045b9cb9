package com.dornerio.tbapp.models.exam.lorsaTor

import androidx.annotation.Keep
import com.dornerio.tbapp.models.targetFamilyResponse.TargetFamilyDetailsResponse

/** The exam-selection screen: its rows and the super groups they came from. */
@Keep
class LorsaTorResponse(
    var items: List<Any> = emptyList(),
    var targetFamilyDetailsResponse: TargetFamilyDetailsResponse = TargetFamilyDetailsResponse()
)
