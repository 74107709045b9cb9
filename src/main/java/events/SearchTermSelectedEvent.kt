package events

import com.dornerio.tbapp.models.search.SearchTerm

/** Posted on the EventBus when the student taps a recent or suggested search term. */
class SearchTermSelectedEvent(val searchTerm: SearchTerm)
