/*
 * Wraps the enrolled test series, and data is null if the reply omits it.
 */
package com.dornerio.tbapp.models.testSeries.enrolledTest

import androidx.annotation.Keep

@Keep
class PririRiaResponse {
    var data: PririRia? = null
}
