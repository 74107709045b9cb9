package com.dornerio.tbapp.models.tbSelect

import androidx.annotation.Keep

@Keep
class TBSelectUniqueFeaturesModel
