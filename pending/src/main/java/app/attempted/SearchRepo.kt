package app.attempted

import com.dornerio.tbapp.models.search.GlobalSearchResponse

class SearchRepo {

    private suspend fun globalSearchTestResponse(
        searchString: String,
        batchId: String,
    ): GlobalSearchResponse {
        // Only the query and batch id change per call.
        return getSearchService().getGlobalSearchResult(
            getTabOrder(),
            searchString,
            batchId,
            getGlobalFields()
        )
    }

}
