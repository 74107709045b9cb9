package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

/** A doubt class row of a purchased course. */
@Keep
class DoubtClassItemViewType(
    var availableForDownload: Boolean = false,
    @set:JvmName("setSeenFlag") var seen: Boolean = false,
    cta: String = "",
) : ModuleItemViewType() {
    init {
        this.cta = cta
    }
}
