package com.dornerio.tbapp.models.selvoLia

import androidx.annotation.Keep
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

@Keep
class SelvoLiaDashboardResponse(
    var data: Data? = null
) {
    @Keep
    class Data(var modules: List<ModuleItemViewType> = emptyList())
}
