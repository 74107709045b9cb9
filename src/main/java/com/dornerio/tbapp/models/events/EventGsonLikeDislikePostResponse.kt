package com.dornerio.tbapp.models.events

/** The server took the student's vote on a solution: [state] "1" liked, "-1" disliked, "0" none. */
class EventGsonLikeDislikePostResponse(@JvmField val state: String)
