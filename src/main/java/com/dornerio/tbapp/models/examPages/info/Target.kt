package com.dornerio.tbapp.models.examPages.info

import androidx.annotation.Keep

@Keep
class Target {
    var pageProperties: PageProperties = PageProperties()

    @Keep
    class PageProperties {
        /** Field key ("salary", "examDates", ...) to the link of the page that tells more. */
        var infoChildPageMapping: Map<String, String>? = null
    }
}
