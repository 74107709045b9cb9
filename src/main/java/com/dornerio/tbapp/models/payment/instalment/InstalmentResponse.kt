package com.dornerio.tbapp.models.payment.instalment

import androidx.annotation.Keep

@Keep
class InstalmentResponse
