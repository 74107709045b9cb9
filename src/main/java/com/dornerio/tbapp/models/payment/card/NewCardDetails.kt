package com.dornerio.tbapp.models.payment.card

import androidx.annotation.Keep

@Keep
class NewCardDetails
