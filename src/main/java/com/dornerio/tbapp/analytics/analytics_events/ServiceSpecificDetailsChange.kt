package com.dornerio.tbapp.analytics.analytics_events

import com.dornerio.tbapp.analytics.Analytics

/** A change of one user detail, meant for one service's user profile. */
class ServiceSpecificDetailsChange(
    val detail: SpecificUserDetails,
    val service: Analytics.ServicesName,
    val value: Any?
) {
    enum class SpecificUserDetails(val key: String) {
        USER_LOCATION("location"),
        USER_BIRTH_DATE("birth_date"),
        USER_RESERVATION_CATEGORY("reservation_category"),
        USER_EDUCATION("education")
    }
}
