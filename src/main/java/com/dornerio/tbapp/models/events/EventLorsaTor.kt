/*
 * A holder class whose only content is the empty nested OnClose class.
 */
package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventLorsaTor {
    @Keep
    class OnClose
}
