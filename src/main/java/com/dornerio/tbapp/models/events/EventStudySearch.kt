package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventStudySearch {
    /** A study search result was opened: the card, its place in the list, its kind and the term searched. */
    @Keep
    class OnClick(val item: Any, val position: Int, val type: String, val searchTerm: String)
}
