package com.dornerio.tbapp.models.courses.allcourses

import androidx.annotation.Keep

@Keep
class Subheading {
    var titleString: Any? = null
}
