package com.dornerio.tbapp.models.tbSelect.OnBoarding

import androidx.annotation.Keep

/** One onboarding page of the premium courses: image, title and sub-heading, all resource ids. */
@Keep
open class OnBoarding(
    var image: Int = 0,
    var title: Int = 0,
    var sub_heading: Int = 0
)
