/*
 * Holds a single title string, which is empty by default.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class WhatWillYouGetTitleItem(
    var title: String = ""
)
