package com.dornerio.tbapp.models.targetFamilyResponse

import androidx.annotation.Keep
import com.dornerio.tbapp.models.common.SuperGroup

@Keep
class TargetFamilyDetailsResponse {
    var superGroupsData: SuperGroupsData = SuperGroupsData()

    @Keep
    class SuperGroupsData {
        var superGroup: List<SuperGroup> = emptyList()
    }
}
