package com.dornerio.tbapp.models.norraRio

import androidx.annotation.Keep

/** A header in a saved-question list: the month the questions under it were saved, or a title. */
@Keep
data class SavedSubjectQuestionDate(
    var date: String = "",
    var showDivider: Boolean = true
)
