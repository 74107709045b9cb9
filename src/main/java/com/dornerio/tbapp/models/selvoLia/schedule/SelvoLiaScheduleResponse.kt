/*
 * Gson model of a course schedule reply. data.product holds the sections in items, the class type
 * and the closing note, beside courseId and a curTime text.
 */
package com.dornerio.tbapp.models.selvoLia.schedule

import androidx.annotation.Keep
import com.dornerio.tbapp.models.stateHandling.course.response.ClassType
import com.google.gson.annotations.SerializedName

@Keep
data class SelvoLiaScheduleResponse(
    var data: Data = Data(),
    var curTime: String = ""
) {
    /**
     * Each nested level defaults to an empty instance. A reply missing a level still reads as
     * empty values down to classType, not as a null object.
     */
    data class Data(
        var product: Product = Product(),
        var courseId: String = ""
    ) {
        data class Product(
            var items: List<Section> = emptyList(),
            var classProperties: ClassProperties = ClassProperties(),
            var postNote: String = ""
        ) {
            data class ClassProperties(
                var classType: ClassType = ClassType()
            )
        }
    }

    /** A section (subject/week) of the course schedule and its modules. */
    data class Section(
        @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
        var name: String = "",
        var order: Int = 0,
        var metadata: Metadata = Metadata(),
        var modules: List<Any>? = null
    )

    /** When the section opens and when the student should have finished it. */
    data class Metadata(
        var availableFrom: String? = null,
        var completeBy: String? = null
    )
}
