package com.dornerio.tbapp.models.liveClassPolling

import androidx.annotation.Keep
import com.dornerio.tbapp.models.liveClassPolling.firebase.PublishedQuestion

/** A live-poll question; isAnswered and publishedQuestion are set by the app. */
@Keep
data class Que(
    var id: String? = null,
    var type: String? = null,
    var duration: Int? = null,
    var en: En? = null,
    var show: Any? = null,
    var wt: Any? = null,
    var isAnswered: Boolean = false,
    var publishedQuestion: PublishedQuestion? = null
) {
    @Keep
    data class En(var options: List<Option>? = null)
}
