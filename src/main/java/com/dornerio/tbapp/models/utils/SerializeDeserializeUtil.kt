/*
 * Turns any value, null included, into JSON through one shared Gson instance.
 */
package com.dornerio.tbapp.models.utils

import androidx.annotation.Keep
import com.google.gson.Gson

@Keep
object SerializeDeserializeUtil {
    private val gson = Gson()

    @JvmStatic
    fun serializeToJson(value: Any?): String = gson.toJson(value)
}
