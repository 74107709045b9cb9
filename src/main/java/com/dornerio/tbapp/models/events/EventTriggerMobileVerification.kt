/*
 * Carries one source string, fixed at construction.
 */
package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventTriggerMobileVerification(val source: String)
