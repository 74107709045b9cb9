/*
 * Holds a year row's expanded flag, its paper count and that year's tests.
 */
package com.dornerio.tbapp.models.common.pyp

import androidx.annotation.Keep

@Keep
class PypCollapsedStateViewType {
    var expanded: Boolean = false
    var yearFilters: YearFilters = YearFilters()
    var yearWiseTest: YearWiseTest = YearWiseTest()

    @Keep
    class YearFilters {
        var pypCount: Int = 0
        var year: Int? = null
    }

    @Keep
    class YearWiseTest {
        var tests: List<IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test>? = null
        /**
         * An Int here, whereas the response's YearWiseTest carries its year as a String.
         */
        var year: Int? = null
    }
}
