package com.dornerio.tbapp.feedback.commonFeedback

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a feedback or rating sheet is about (the rated document and where it was rated from).
 * Passed to the sheet in its arguments.
 */
@Parcelize
data class CommonFeedbackExtras @JvmOverloads constructor(
    private var ownDocId: String = "",
    private var ownCollection: String = "",
    var type: String = "",
    var pid: String = "",
    private var ownName: String = "",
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
) : Parcelable {
    // The lesson rating row and the notes screen name the rated document entityId, entityName and module (the notes their
    // collection feedbackType); the sheet reads it as docId, name and collection. Each set is one value; one set under
    // docId, name or collection comes first.
    var docId: String get() = ownDocId.ifEmpty { entityId }; set(value) { ownDocId = value }
    var collection: String get() = ownCollection.ifEmpty { module.ifEmpty { feedbackType } }; set(value) { ownCollection = value }
    var name: String get() = ownName.ifEmpty { entityName }; set(value) { ownName = value }
}
