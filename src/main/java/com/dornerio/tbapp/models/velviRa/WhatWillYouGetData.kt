/*
 * Wraps a list of WhatWillYouGet entries, which is empty by default.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class WhatWillYouGetData(
    var data: List<WhatWillYouGet> = emptyList()
)
