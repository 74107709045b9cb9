/*
 * Carries a global search's term, time and page, along with the results, result order, search id,
 * version, extra details and total count.
 */
package com.dornerio.tbapp.models.search

import androidx.annotation.Keep

@Keep
data class GlobalSearchResponse(
    var data: Data = Data(),
    var curTime: String = "",
    var term: String = "",
    var searchPage: String? = null
) {
    /**
     * Every Data member is nullable and null by default, totalCount included.
     */
    data class Data(
        var results: SearchResults? = null,
        var order: List<String>? = null,
        var searchId: String? = null,
        var extraDetails: TestSearchExtraDetails? = null,
        var searchVersion: String? = null,
        var totalCount: Count? = null
    ) {
        /** How many results the search found in all. */
        data class Count(var value: Int = 0)
    }
}
