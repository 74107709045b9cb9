package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

/** A doubt class row of a purchased course. */
@Keep
class DoubtClassItemViewType(
    var availableForDownload: Boolean = false,
    var seen: Boolean = false,
    var cta: String = "",
) : ModuleItemViewType()
