/*
 * Groups a user's profile fields for analytics in a data class of vals. Every field except
 * isDarkThemeSelected defaults to null, so callers pass only what they know, and the data class
 * supplies equality and copy.
 */
package com.dornerio.tbapp.analytics.analytics_events

import java.util.Date

data class UserAttributesParams(
    val userId: String? = null,
    val email: String? = null,
    val mobile: String? = null,
    val userName: String? = null,
    val birthDate: String? = null,
    val reservationCategory: String? = null,
    val pinCode: String? = null,
    val currentCourse: String? = null,
    val isPhoneVerified: Boolean? = null,
    val registeredCourses: String? = null,
    val isEmailVerified: Boolean? = null,
    val isReferred: Boolean? = null,
    val signUpDate: Date? = null,
    val passExpiryDate: Date? = null,
    val demoDays: String? = null,
    val valneTroExpiryDate: Date? = null,
    val referCode: String? = null,
    val isDarkThemeSelected: Boolean
)
