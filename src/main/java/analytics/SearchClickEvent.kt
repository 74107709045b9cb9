package analytics

/** Body of a search-click report: which result (type, id, position) of which search was opened. */
data class SearchClickEvent(
    val cta: String?,
    val position: Int?,
    val searchResultType: String?,
    val type: String?,
    val timestamp: Long,
    val index: Int?,
    val searchPage: String?,
    val id: String?,
    val searchId: String?,
    val identifier: String? = null,
    val searchVersion: String? = null
)
