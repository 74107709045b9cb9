package com.dornerio.tbapp.models.events

/** The question on screen was bookmarked ([bookmarked] true) or un-bookmarked. */
class EventQuestionBookmarked(@JvmField val bookmarked: Boolean)
