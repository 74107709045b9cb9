package com.dornerio.tbapp.models.selvoLia.schedule

import androidx.annotation.Keep
import com.dornerio.tbapp.models.stateHandling.course.response.ClassType

@Keep
data class SelvoLiaScheduleResponse(
    var data: Data = Data(),
    var curTime: String = ""
) {
    data class Data(
        var product: Product = Product(),
        var courseId: String = ""
    ) {
        data class Product(
            var items: String = "",
            var classProperties: ClassProperties = ClassProperties(),
            var postNote: String = ""
        ) {
            data class ClassProperties(
                var classType: ClassType = ClassType()
            )
        }
    }

    // TODO method await()
}
