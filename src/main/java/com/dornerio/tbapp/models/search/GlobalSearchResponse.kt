package com.dornerio.tbapp.models.search

import androidx.annotation.Keep

@Keep
data class GlobalSearchResponse(
    var data: Data = Data(),
    var curTime: String = "",
    var term: String = "",
    var searchPage: String = ""
) {
    data class Data(
        var results: Results = Results(),
        var order: String = "",
        var searchId: String = "",
        var extraDetails: String = "",
        var searchVersion: String = ""
    ) {
        data class Results(
            var testSeries: String = "",
            var pyp: String = "",
            var quizzes: String = "",
            var freeTests: String = ""
        )
    }
}
