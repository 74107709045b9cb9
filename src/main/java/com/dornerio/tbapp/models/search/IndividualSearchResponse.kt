/*
 * Carries a search's results and extra details together with the term, skip, limit, page, time and
 * target id.
 */
package com.dornerio.tbapp.models.search

import androidx.annotation.Keep

@Keep
data class IndividualSearchResponse(
    var data: Data = Data(),
    var skip: Int? = null,
    var term: String = "",
    var limit: Int? = null,
    var searchPage: String? = null,
    var curTime: String? = null,
    var targetId: String? = null
) {
    /**
     * Unlike the global response, this Data has no order and no total count.
     */
    data class Data(
        var searchVersion: String? = null,
        var searchId: String? = null,
        var results: SearchResults? = null,
        var extraDetails: TestSearchExtraDetails? = null
    )
}
