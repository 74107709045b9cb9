package analytics

/** Body of a search-results report: the term, the page of results shown and their ids by type. */
data class SearchResultEvent(
    val cta: String?,
    val searchVersion: String?,
    val searchResultType: String?,
    val timestamp: Long,
    val skip: Int?,
    val searchPage: String?,
    val appVersion: String?,
    val identifier: String?,
    val environment: String?,
    val term: String?,
    val action: String?,
    val limit: Int?,
    val searchId: String?,
    val language: String?,
    val results: List<SearchResultGroup>?,
    val prevSearchPage: String?
)
