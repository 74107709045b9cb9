/*
 * Holds a mutable success flag, a message and untyped data, all of them nullable.
 */
package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventGetEcardDetails(var success: Boolean?, var message: String?, var data: Any?)
