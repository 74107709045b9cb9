package com.dornerio.tbapp.models.tbSelect.OnBoarding

import androidx.annotation.Keep

@Keep
class OnBoarding
