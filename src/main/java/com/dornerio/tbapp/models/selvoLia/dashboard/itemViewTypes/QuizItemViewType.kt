package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle

@Keep
data class QuizItemViewType(
    var title: String = "",
    var date: String = "",
    var selvoLiaModuleBundle: SelvoLiaModuleBundle? = SelvoLiaModuleBundle(),
    var isCurrentEntity: Boolean = false,
    var isOnNextActivityPage: Boolean = false,
    var isOnSelectPage: Boolean = false,
    var shouldVisible: Boolean = false,
    var isOnDailyPlanPage: Boolean = false,
    var isActive: Boolean = false,
    var cta: String = "",
    var shouldStart: Boolean = false,
    var isNonLiveLesson: Boolean = false,
    var shouldShowResumeText: Boolean = false,
    var shouldWaitInAnimation: Boolean = false,
    var metaData: String = "",
    var entityPos: String = ""
)
