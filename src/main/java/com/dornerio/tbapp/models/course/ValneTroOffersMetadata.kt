/*
 * Holds an offer's description and its end time as text.
 */
package com.dornerio.tbapp.models.course

import androidx.annotation.Keep

@Keep
class ValneTroOffersMetadata {
    var offerDescription: String? = null
    var offerEndTime: String? = null

    /**
     * Any non-empty end time gives true, even one that has passed.
     */
    fun isOfferAvailable(): Boolean = !offerEndTime.isNullOrEmpty()
}
