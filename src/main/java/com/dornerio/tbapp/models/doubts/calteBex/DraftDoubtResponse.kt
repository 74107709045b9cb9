package com.dornerio.tbapp.models.doubts.calteBex

import androidx.annotation.Keep

/** A posted draft doubt and the similar doubts and questions the server found for it. */
@Keep
class DraftDoubtResponse {
    var doubt: Doubt = Doubt()
    var searchResult: SearchResult? = null

    @Keep
    class Doubt {
        var id: String? = null
    }

    @Keep
    class SearchResult {
        var showSuggestions: Boolean? = null
        var doubtsAndQuestions: List<Any>? = null
    }
}
