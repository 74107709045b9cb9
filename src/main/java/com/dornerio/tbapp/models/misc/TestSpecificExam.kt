package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class TestSpecificExam {
    @JvmField
    var id: String = ""
    @JvmField
    var name: String = ""
}
