package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

/** One study-tab search answer: its id and version, and the hits of the asked type. */
@Keep
class SearchResponse {
    var searchId: String? = null
    var searchVersion: String? = null
    var results: Results? = null

    @Keep
    class Results {
        var chapters: List<Chapter>? = null
        var galveVanLesson: List<Lesson>? = null
        var practices: List<Practice>? = null
    }
}
