package com.dornerio.tbapp.models.liveClassPolling.summary

import androidx.annotation.Keep

/** A student on a live class's leaderboard; rank, color and the flags are set by the app. */
@Keep
data class Ranker(
    val sid: String? = null,
    val name: String? = null,
    val image: String? = null,
    val score: Double = 0.0,
    val rank: Int = 0,
    val color: Int = 0,
    val isTopper: Boolean = false,
    val isCurrentUser: Boolean = false
)
