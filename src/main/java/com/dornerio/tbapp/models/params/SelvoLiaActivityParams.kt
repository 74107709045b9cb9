/*
 * Holds a product id and title; both are nullable though defaulted empty.
 */
package com.dornerio.tbapp.models.params

import androidx.annotation.Keep

@Keep
class SelvoLiaActivityParams {
    var productId: String? = ""
    var productTitle: String? = ""
}
