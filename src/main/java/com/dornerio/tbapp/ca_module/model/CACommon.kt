/*
 * Shows a plain Toast with the message: long when isLong is true, short otherwise.
 */
package com.dornerio.tbapp.ca_module.model

import android.content.Context
import android.widget.Toast

object CACommon {

    fun showCustomToast(context: Context, message: String, isLong: Boolean) {
        Toast.makeText(context, message, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
