package com.dornerio.tbapp.models.payment.instalment

import androidx.annotation.Keep

@Keep
class InstalmentResponse(
    var success: Boolean = false,
    /** The student's products with an instalment now due. */
    var data: List<InstalmentDetails>? = null
)
