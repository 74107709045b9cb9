package com.dornerio.tbapp.models.commonFeedback

import androidx.annotation.Keep

/** A feedback form; [ratings] are the rating values it is shown for. */
@Keep
class Form {
    var ratings: List<Int>? = null
}
