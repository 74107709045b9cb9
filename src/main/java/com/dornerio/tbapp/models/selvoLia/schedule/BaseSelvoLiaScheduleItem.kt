package com.dornerio.tbapp.models.selvoLia.schedule

/** A schedule row that stands for one section: its section and its 1-based place in the list. */
interface BaseSelvoLiaScheduleItem {
    var sectionId: String
    var index: String
}
