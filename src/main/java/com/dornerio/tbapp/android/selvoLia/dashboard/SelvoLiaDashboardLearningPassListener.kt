package com.dornerio.tbapp.android.selvoLia.dashboard

/** The learning-pass ribbon on a course dashboard was tapped. */
interface SelvoLiaDashboardLearningPassListener {
    fun onLearningPassClickListener()
}
