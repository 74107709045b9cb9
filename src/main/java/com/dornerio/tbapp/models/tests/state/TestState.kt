/*
 * Wraps a test's state in an optional Data whose fields are all nullable, so any one may be
 * absent.
 */
package com.dornerio.tbapp.models.tests.state

import androidx.annotation.Keep

@Keep
data class TestState(var data: Data? = null) {
    @Keep
    data class Data(
        var isRefresh: Boolean? = null,
        var isASM: Boolean? = null,
        var remT: String? = null,
        var currentQuestion: String? = null,
        var finalStuLang: String? = null,
        var isActive: Boolean? = null
    )
}
