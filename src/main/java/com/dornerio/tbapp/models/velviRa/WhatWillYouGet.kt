/*
 * One benefit entry: an image string and a title string.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class WhatWillYouGet(
    var image: String = "",
    var title: String = ""
)
