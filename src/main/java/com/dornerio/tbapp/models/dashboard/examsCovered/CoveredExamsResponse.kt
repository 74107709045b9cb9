/*
 * A Gson model whose data holds the super-group details from TargetFamilyDetailsResponse, along
 * with a shortcut to their list.
 */
package com.dornerio.tbapp.models.dashboard.examsCovered

import androidx.annotation.Keep
import com.dornerio.tbapp.models.common.SuperGroup
import com.dornerio.tbapp.models.targetFamilyResponse.TargetFamilyDetailsResponse

/** The exam families the app covers (api/v1/target-family-details). */
@Keep
class CoveredExamsResponse {
    var data: Data? = null

    @Keep
    class Data {
        var superGroupsData: TargetFamilyDetailsResponse.SuperGroupsData? = null

        /**
         * Computed on each read with no backing field, so Gson never serializes it; it is null
         * when superGroupsData or its list is missing.
         */
        val superGroup: List<SuperGroup?>? get() = superGroupsData?.superGroup
    }
}
