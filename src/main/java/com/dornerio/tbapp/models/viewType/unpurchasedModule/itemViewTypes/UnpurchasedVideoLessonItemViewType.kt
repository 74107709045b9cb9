package com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes

import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class UnpurchasedVideoLessonItemViewType(
    var title: String = "",
    var date: String = "",
    var selvoLiaModuleBundle: SelvoLiaModuleBundle = SelvoLiaModuleBundle(),
    var isDateVisible: Boolean = false,
    var startTime: String = "",
    var curTime: String = "",
    var metaData: String = "",
    var isCurrentEntity: Boolean = false,
    var isForNextActivity: Boolean = false,
    var availableForDownload: String = ""
) : Parcelable {
    @Parcelize
    data class SelvoLiaModuleBundle(
        var isDemo: Boolean = false
    ) : Parcelable
}
