package com.dornerio.tbapp.models.suggestedTargets

import androidx.annotation.Keep

@Keep
class TargetsData
