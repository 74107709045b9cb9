package com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes

import androidx.annotation.Keep

@Keep
class UnpurchasedLiveClassItemViewType
