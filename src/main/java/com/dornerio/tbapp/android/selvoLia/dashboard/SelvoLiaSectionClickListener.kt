package com.dornerio.tbapp.android.selvoLia.dashboard

import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSectionBundle

/** A section (subject) of a purchased course's schedule was tapped, at its list position. */
interface SelvoLiaSectionClickListener {
    fun onSectionClicked(selvoLiaSectionBundle: SelvoLiaSectionBundle, position: Int)
}
