package com.dornerio.tbapp.models.ixbeVex.model

import androidx.annotation.Keep

@Keep
class IxbeVexEntities {
    var availableFrom: String = ""
    var curTime: String = ""
    var data: Data = Data()
    var id: String = ""
    var name: String = ""
    var type: String = ""

    @Keep
    class Data {
        var classInfo: Any? = null
        var entity: Any? = null
        var nextActivity: com.dornerio.tbapp.models.course.NextActivity? = null
    }
}
