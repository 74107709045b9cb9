/*
 * Holds currentTestPass typed as Any?, so readers must cast it.
 */
package com.dornerio.tbapp.models.passes.models

import androidx.annotation.Keep

@Keep
class TestPassNotice {
    var currentTestPass: Any? = null
}
