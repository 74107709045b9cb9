package com.dornerio.tbapp.models.selvoLia.schedule

import androidx.annotation.Keep

@Keep
/** The course's closing note shown under its schedule. */
class SelvoLiaSchedulePostNoteItem(var postNote: String = "")
