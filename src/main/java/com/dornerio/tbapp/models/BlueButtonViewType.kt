/*
 * Holds a button label as either a string resource id or literal text, plus an arbitrary payload.
 */
package com.dornerio.tbapp.models

import android.content.Context

data class BlueButtonViewType(
    val ctaResId:Int = Int.MAX_VALUE,
    val ctaString:String="",
    val any:Any?=null
) {
    /**
     * A resource id wins over ctaString, and Int.MAX_VALUE means no resource; with neither set,
     * the result is "".
     */
    fun getCta(context:Context): String {
       return when {
            ctaResId != Int.MAX_VALUE -> context.getString(ctaResId)
            ctaString.isNotEmpty() -> ctaString
            else -> ""
        }
    }
}
