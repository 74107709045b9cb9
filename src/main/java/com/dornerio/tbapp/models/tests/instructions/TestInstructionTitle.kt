/*
 * Test name, duration and max marks, all kept as strings and empty by default.
 */
package com.dornerio.tbapp.models.tests.instructions

import androidx.annotation.Keep

@Keep
data class TestInstructionTitle(
    var testName: String = "",
    var duration: String = "",
    var maxMarks: String = ""
)
