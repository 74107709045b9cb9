package com.dornerio.tbapp.models.dashboard.firebaseComponentSequence

import androidx.annotation.Keep
import com.google.gson.Gson

/** One home-screen variant (by the student's pass state) and the order of its sections, from remote config. */
@Keep
data class DashboardComponent(
    var type: String? = null,
    var components: ArrayList<Component>? = null
) {
    /** The order used when remote config has none: every section the home screen knows, for the default variant. */
    fun getDefaultSequence(): String = Gson().toJson(
        listOf(DashboardComponent("default", DEFAULT_ORDER.mapTo(ArrayList()) { Component(it) }))
    )

    companion object {
        private val DEFAULT_ORDER = listOf(
            "quick bar", "banner", "complete your profile", "your exams", "my courses",
            "your live coaching", "upcoming live coaching", "continue practice or practice",
            "paused tests", "latest quizzes", "enrolled test series", "suggested test series",
            "scholarship tests", "masterclass lessons", "ca news cards", "practice progress items",
            "doubts", "are you preparing for exams below", "professional skills"
        )
    }
}

@Keep
data class Component(var component: String? = null)
