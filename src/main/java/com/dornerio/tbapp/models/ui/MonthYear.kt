package com.dornerio.tbapp.models.ui

import androidx.annotation.Keep

@Keep
class MonthYear
