/*
 * Wraps nullable Results holding a Test list and a separate totalCount, 0 by default.
 */
package com.dornerio.tbapp.models.tests.pypSubmodule.Test

import androidx.annotation.Keep

@Keep
class PYPTest {
    var results: Results? = null

    @Keep
    class Results {
        var tests: List<Test>? = null
        var totalCount: Int = 0
    }
}
