package com.dornerio.tbapp.models.events

/** Posted when the student switches the selected exam to [currentExam]. */
class EventExamChange(@JvmField val currentExam: String)
