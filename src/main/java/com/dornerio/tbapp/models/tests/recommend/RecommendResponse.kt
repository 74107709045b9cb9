package com.dornerio.tbapp.models.tests.recommend

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.Test

/** What the recommend endpoint answers for a test: the tests and quizzes suggested after it. */
@Keep
class RecommendResponse {
    var data: Data? = null

    @Keep
    class Data {
        var tests: List<Test>? = null
    }
}
