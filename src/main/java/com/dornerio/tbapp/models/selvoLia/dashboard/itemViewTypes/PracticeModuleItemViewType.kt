package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

/** A practice module row of a purchased course. */
@Keep
class PracticeModuleItemViewType : ModuleItemViewType()
