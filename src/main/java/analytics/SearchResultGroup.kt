package analytics

/** The ids of the results of one entity type ("Quiz", "Notes", "Test", ...). */
data class SearchResultGroup(val entityType: String, val idList: List<String>)
