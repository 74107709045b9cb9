package com.dornerio.tbapp.models.tests.recommend

import androidx.annotation.Keep

@Keep
class RecommendResponse
