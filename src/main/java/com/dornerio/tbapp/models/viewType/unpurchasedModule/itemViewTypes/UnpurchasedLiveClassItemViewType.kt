package com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle

@Keep
/** A demo live class of a course not bought: the module it opens and whether the student set a reminder. */
class UnpurchasedLiveClassItemViewType : UnpurchasedModuleItemViewType() {
    override var selvoLiaModuleBundle: SelvoLiaModuleBundle = SelvoLiaModuleBundle()
    /** Whether the student set a reminder: the row's [isRegistered]. */
    var registered: Boolean
        get() = isRegistered
        @JvmName("setReminderRegistered") set(value) {
            isRegistered = value
        }
    override var isActive: Boolean = false
}
