package com.dornerio.tbapp.models.commonFeedback

import androidx.annotation.Keep

@Keep
class Feedbacks {
    var data: List<Datum>? = null
}
