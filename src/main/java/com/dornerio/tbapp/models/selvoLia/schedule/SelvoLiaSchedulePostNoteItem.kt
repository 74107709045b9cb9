package com.dornerio.tbapp.models.selvoLia.schedule

import androidx.annotation.Keep

@Keep
class SelvoLiaSchedulePostNoteItem
