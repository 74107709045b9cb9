/*
 * One submit-summary item: two Int ids, a value that alone is nullable, and a colour string.
 */
package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

@Keep
data class SubmitTestData(
    var resourceId: Int = 0,
    var itemName: Int = 0,
    var itemValue: String? = "",
    var itemColor: String = ""
)
