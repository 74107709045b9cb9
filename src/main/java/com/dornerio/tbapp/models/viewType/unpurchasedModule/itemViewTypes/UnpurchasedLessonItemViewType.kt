package com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle

@Keep
/** A demo lesson of a course not bought: the module it opens and whether the student set a reminder. */
class UnpurchasedLessonItemViewType : UnpurchasedModuleItemViewType() {
    override var selvoLiaModuleBundle: SelvoLiaModuleBundle = SelvoLiaModuleBundle()
    /** Whether the student set a reminder: the row's [isRegistered]. */
    var registered: Boolean
        get() = isRegistered
        @JvmName("setReminderRegistered") set(value) {
            isRegistered = value
        }
}
