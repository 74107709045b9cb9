/*
 * A test series entry with colour, icon, free and paid test counts and list-position flags.
 * studentStats defaults to an instance whose testsAttempted stays null until it is set.
 */
package com.dornerio.tbapp.models.livePanel.model

import androidx.annotation.Keep

@Keep
class TestSeries {
    var colourHex: String? = null
    var freeTestCount: Int = 0
    var icon: String = ""
    var id: String = ""
    var isFirstItem: Boolean = false
    var isLastItem: Boolean = false
    var name: String = ""
    var paidTestCount: Int = 0
    var searchPage: String? = null
    var studentStats: StudentStats = StudentStats()

    @Keep
    class StudentStats {
        var testsAttempted: Int? = null
    }
}
