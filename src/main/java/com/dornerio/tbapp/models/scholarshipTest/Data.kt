/*
 * Holds nullable lists of tests and of registered test strings, and both are null by default.
 */
package com.dornerio.tbapp.models.scholarshipTest

import androidx.annotation.Keep
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest

@Keep
data class Data(
    var tests: List<TestSeriesSectionTest>? = null,
    var registeredTests: List<String>? = null
)
