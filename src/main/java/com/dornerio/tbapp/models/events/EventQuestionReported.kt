package com.dornerio.tbapp.models.events

/** The student reported the question on page [position]. */
class EventQuestionReported(@JvmField val position: Int)
