/*
 * Holds a total-attempts count nested in summary, zero by default.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class PracticeSummary {
    var summary: Summary = Summary()

    @Keep
    class Summary {
        var totalAttempts: Int = 0
    }
}
