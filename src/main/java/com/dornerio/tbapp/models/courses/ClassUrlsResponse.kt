/*
 * Keeps data as a raw Gson JsonElement, unparsed and nullable.
 */
package com.dornerio.tbapp.models.courses

import androidx.annotation.Keep

@Keep
class ClassUrlsResponse {
    var data: com.google.gson.JsonElement? = null
}
