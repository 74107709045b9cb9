package com.dornerio.tbapp.models.tbSelect

import androidx.annotation.Keep

/** A call-back request from a page: what it is about, where it came from, the page it was on. */
@Keep
class RequestCallbackRequestModel(
    var targetId: String = "",
    var source: String = "",
    var pageInfo: PageInfo = PageInfo()
) {
    @Keep
    class PageInfo(
        var pageId: String? = null,
        var page: String = "",
        var pageType: String = "",
        var pageNumber: Int = 0,
        var section: String? = null
    )
}
