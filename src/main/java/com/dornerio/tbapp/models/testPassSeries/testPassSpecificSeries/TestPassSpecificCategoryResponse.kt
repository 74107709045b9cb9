/*
 * A pass category's test series, where data and its list are both null when absent.
 */
package com.dornerio.tbapp.models.testPassSeries.testPassSpecificSeries

import androidx.annotation.Keep

@Keep
class TestPassSpecificCategoryResponse(
    var data: Data? = null
) {
    @Keep
    class Data(
        var testSeries: ArrayList<TestSeries>? = null
    )
}
