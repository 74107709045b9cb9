package items

/** Heads the onboarding exam search results with the text the user searched for. */
data class SearchQueryItem(val query: String)
