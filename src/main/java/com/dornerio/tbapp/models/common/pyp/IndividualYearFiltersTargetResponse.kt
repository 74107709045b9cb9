package com.dornerio.tbapp.models.common.pyp

import androidx.annotation.Keep

@Keep
class IndividualYearFiltersTargetResponse {
    var _id: String = ""
    var canUnlockTest: Boolean = false
    var id: String = ""
    var status: String = ""
}
