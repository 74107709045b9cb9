package com.dornerio.tbapp.models.commonFeedback

import androidx.annotation.Keep

/** A feedback form; [ratings] are the rating values it is shown for. */
@Keep
class Form {
    var id: String = ""
    var title: String? = null
    var ratings: List<Int>? = null
    var options: List<Option>? = null

    /** One tickable answer of the form; its [id] is what a submit sends back. */
    @Keep
    class Option {
        var id: String = ""
        var text: String? = null
        var isActive: Boolean = false
    }
}
