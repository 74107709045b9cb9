package com.dornerio.tbapp.models.examPages.info

import androidx.annotation.Keep

@Keep
class Target {
    var slug: String = ""
    var properties: Properties = Properties()
    var pageProperties: PageProperties = PageProperties()

    @Keep
    class Properties {
        var title: String = ""
    }

    @Keep
    class PageProperties {
        /** Field key ("salary", "examDates", ...) to the link of the page that tells more. */
        var infoChildPageMapping: Map<String, String>? = null
    }
}
