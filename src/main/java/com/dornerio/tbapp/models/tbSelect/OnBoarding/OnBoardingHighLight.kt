package com.dornerio.tbapp.models.tbSelect.OnBoarding

import androidx.annotation.Keep

/** The branding page shown first: logo image, title and sub-heading resource ids. */
@Keep
data class OnBoardingHighLight(
    var image: Int = 0,
    var title: Int = 0,
    var sub_heading: Int = 0
)
