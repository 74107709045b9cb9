/*
 * Gson model of the target family reply. Callers read it through superGroupsData, which never
 * returns null.
 */
package com.dornerio.tbapp.models.targetFamilyResponse

import androidx.annotation.Keep
import com.dornerio.tbapp.models.common.SuperGroup

@Keep
class TargetFamilyDetailsResponse {
    /** The reply's data, inside the app's usual envelope. */
    var data: Data? = null
    /**
     * Returns a fresh, empty SuperGroupsData whenever data is null, so the superGroup list is then
     * empty rather than missing.
     */
    val superGroupsData: SuperGroupsData get() = data?.superGroupsData ?: SuperGroupsData()

    @Keep
    class Data {
        var superGroupsData: SuperGroupsData = SuperGroupsData()
    }

    @Keep
    class SuperGroupsData {
        var superGroup: List<SuperGroup> = emptyList()
    }
}
