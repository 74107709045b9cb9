/*
 * Wraps any object, or null, so it can pass as one event.
 */
package com.dornerio.tbapp.models

import androidx.annotation.Keep

@Keep
class ViewClickedEvent(val any: Any?)
