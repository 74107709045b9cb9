/*
 * Wraps one optional Practice, null when absent.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class RecentLanneVexResponse {
    var practice: Practice? = null
}
