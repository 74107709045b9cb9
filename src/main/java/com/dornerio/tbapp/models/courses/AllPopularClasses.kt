package com.dornerio.tbapp.models.courses

import androidx.annotation.Keep

@Keep
class AllPopularClasses {
    var course: Any? = null
    var passesTestPassStart: Any? = null
}
