package com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes

import androidx.annotation.Keep

/** The note that closes a course's demo schedule. */
@Keep
class UnpurchasedCourseSchedulePostNoteItem(var note: String = "")
