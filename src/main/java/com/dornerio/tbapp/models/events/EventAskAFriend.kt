package com.dornerio.tbapp.models.events

/** The student wants to ask a friend about the question on page [position]. */
class EventAskAFriend(@JvmField val position: Int)
