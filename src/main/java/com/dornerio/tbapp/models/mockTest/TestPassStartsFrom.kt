package com.dornerio.tbapp.models.mockTest

import androidx.annotation.Keep

@Keep
class TestPassStartsFrom
