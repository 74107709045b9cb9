package com.dornerio.tbapp.android.courseResource.data

import androidx.annotation.Keep

/** The resource tabs of a course screen: one per filter, in the order the server gives them. */
@Keep
data class CResourceTabResponse(
    var filters: List<Tab>? = null
) {
    /** A tab: [key] is the filter the tab's module list asks for, [title] what the tab shows. */
    @Keep
    data class Tab(
        var key: String = "",
        var title: String = "",
        var type: String = ""
    )
}
