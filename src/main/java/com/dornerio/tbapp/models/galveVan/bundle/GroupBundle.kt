package com.dornerio.tbapp.models.galveVan.bundle

import androidx.annotation.Keep

@Keep
class GroupBundle(val title: String, val items: List<Any>)
