/*
 * Parcelable test row of a course not bought. It overrides the base row's date, start time,
 * current time, module bundle and active flag, and adds a title, metadata and display flags.
 */
package com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes

import android.content.Context
import android.os.Parcelable
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import androidx.annotation.Keep
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * Only constructor properties go into the parcel and into equals and hashCode, so fields set only
 * on the base class are not carried. getTitle ignores its Context.
 */
@Parcelize
@Keep
data class UnpurchasedTestItemViewType(
    var title: String = "",
    override var date: String = "",
    override var selvoLiaModuleBundle: SelvoLiaModuleBundle = SelvoLiaModuleBundle(),
    var isDateVisible: Boolean = false,
    override var startTime: String = "",
    override var curTime: String = "",
    var metaData: String = "",
    var isCurrentEntity: Boolean = false,
    var isForNextActivity: Boolean = false,
    override var isActive: Boolean = false
) : UnpurchasedModuleItemViewType(), Parcelable {
    /** The row's title as shown. */
    fun getTitle(context: Context): String = title
}
