package com.dornerio.tbapp.android.ui.common.dialog.removeTarget

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What removetarget.RemoveTargetDialog asks to remove: an exam target (with its analytics
 * context), or, when [noteId] names one, a note's screenshot at [imageUrl].
 */
@Parcelize
data class RemoveDialogParams(
    val targetId: String,
    val targetName: String,
    val superGroupName: String?,
    val source: String,
    val screen: String,
    val isClickEvent: Boolean,
    val isPageLoaded: Boolean,
    val noteId: Int,
    val imageUrl: String,
    val isExamTarget: Boolean = noteId == 0,
    val isNoteTarget: Boolean = noteId != 0,
) : Parcelable {
    val analyticsTargetId: String get() = targetId
}
