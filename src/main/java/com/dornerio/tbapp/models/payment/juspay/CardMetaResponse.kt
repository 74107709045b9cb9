package com.dornerio.tbapp.models.payment.juspay

import androidx.annotation.Keep

@Keep
class CardMetaResponse
