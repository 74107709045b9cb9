package com.dornerio.tbapp.models.testSeriesSections.models.sections.models

import androidx.annotation.Keep

@Keep
class TargetGroup
