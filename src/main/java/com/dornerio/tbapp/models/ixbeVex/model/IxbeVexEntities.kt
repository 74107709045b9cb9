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
        /** The demo module's course. */
        var classInfo: com.dornerio.tbapp.models.stateHandling.course.response.BasicClassInfo =
            com.dornerio.tbapp.models.stateHandling.course.response.BasicClassInfo()
        /** The demo module itself, in the shape module details carry. */
        var entity: com.dornerio.tbapp.models.stateHandling.course.response.Entity =
            com.dornerio.tbapp.models.stateHandling.course.response.Entity()
        var nextActivity: com.dornerio.tbapp.models.course.NextActivity? = null
    }
}
