package com.dornerio.tbapp.models.tbSelect.OnBoarding

import androidx.annotation.Keep

/** The last onboarding page, which carries the enroll button. */
@Keep
class OnBoardingEnrollView(image: Int = 0, title: Int = 0, sub_heading: Int = 0) : OnBoarding(image, title, sub_heading)
