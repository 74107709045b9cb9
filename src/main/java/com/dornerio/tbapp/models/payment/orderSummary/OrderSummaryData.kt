package com.dornerio.tbapp.models.payment.orderSummary

import androidx.annotation.Keep

@Keep
class OrderSummaryData
