package com.dornerio.tbapp.models.tbSelect.OnBoarding

import androidx.annotation.Keep

@Keep
data class OnBoardingHighLight(
    var sub_heading: String = "",
    var image: String = ""
)
