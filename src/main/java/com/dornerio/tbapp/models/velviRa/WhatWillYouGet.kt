package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class WhatWillYouGet(
    var title: String = "",
    var image: String = ""
)
