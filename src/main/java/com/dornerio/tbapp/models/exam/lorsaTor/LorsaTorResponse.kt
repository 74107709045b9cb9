package com.dornerio.tbapp.models.exam.lorsaTor

import androidx.annotation.Keep

@Keep
class LorsaTorResponse {
    var items: Any? = null
    var targetFamilyDetailsResponse: TargetFamilyDetailsResponse = TargetFamilyDetailsResponse()

    @Keep
    class TargetFamilyDetailsResponse {
        var superGroupsData: Any? = null
    }
}
