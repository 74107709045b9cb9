/*
 * Carries a payment status string together with untyped accompanying data.
 */
package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventBusPaymentByDeeplink(val status: String, val data: Any?)
