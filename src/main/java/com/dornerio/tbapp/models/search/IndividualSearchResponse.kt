package com.dornerio.tbapp.models.search

import androidx.annotation.Keep

@Keep
data class IndividualSearchResponse(
    var data: Data = Data(),
    var skip: String = "",
    var term: String = "",
    var limit: String = "",
    var searchPage: String = ""
) {
    data class Data(
        var searchVersion: String = "",
        var searchId: String = "",
        var results: String = ""
    )
}
