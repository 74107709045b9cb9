package com.dornerio.tbapp.models.examPages.info

import androidx.annotation.Keep

@Keep
class Target {
    var pageProperties: PageProperties = PageProperties()

    @Keep
    class PageProperties {
        var infoChildPageMapping: Any? = null
    }
}
