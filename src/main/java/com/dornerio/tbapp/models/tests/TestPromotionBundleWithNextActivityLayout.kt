package com.dornerio.tbapp.models.tests

import androidx.annotation.Keep

@Keep
class TestPromotionBundleWithNextActivityLayout
