package com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle

/** A practice module row of a course not bought: its title and date, the module it opens, and whether it is open yet. */
@Keep
class UnpurchasedPracticeModuleItemViewType(
    var title: String = "",
    override var date: String = "",
    override var selvoLiaModuleBundle: SelvoLiaModuleBundle = SelvoLiaModuleBundle(),
    override var isActive: Boolean = false
) : UnpurchasedModuleItemViewType()
