package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

@Keep
data class SubmitTestData(
    var itemName: String = "",
    var resourceId: String = "",
    var itemColor: Int = 0,
    var itemValue: String = ""
)
