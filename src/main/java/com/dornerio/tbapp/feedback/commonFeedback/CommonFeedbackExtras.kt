package com.dornerio.tbapp.feedback.commonFeedback

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a feedback or rating sheet is about (the rated document and where it was rated from).
 * Passed to the sheet in its arguments.
 */
@Parcelize
data class CommonFeedbackExtras @JvmOverloads constructor(
    var docId: String = "",
    var collection: String = "",
    var type: String = "",
    var pid: String = "",
    var name: String = "",
    var description: String = "",
    var source: String = "",
    var isRatingEnabled: Boolean = false,
    var courseId: String = "",
    var entityId: String = "",
    var entityName: String = "",
    var entityType: String = "",
    var feedbackType: String = "",
    var moduleName: String = "",
    var moduleType: String = "",
    var module: String = "",
    var productId: String? = "",
    var screen: String = "",
    var fromScreen: String = "",
    var screenName: String = "",
) : Parcelable
