/*
 * Carries one boolean close flag, fixed at construction.
 */
package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventCloseActivityAfterSuccessfulFeedback(val close: Boolean)
