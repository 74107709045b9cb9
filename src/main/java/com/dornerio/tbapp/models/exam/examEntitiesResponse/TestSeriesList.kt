package com.dornerio.tbapp.models.exam.examEntitiesResponse

import androidx.annotation.Keep

@Keep
class TestSeriesList {
    var data: Any? = null
}
