/*
 * Holds a single instruction string, empty by default.
 */
package com.dornerio.tbapp.models.tests.instructions

import androidx.annotation.Keep

@Keep
data class TestInstructionInfo(
    var instruction: String = ""
)
