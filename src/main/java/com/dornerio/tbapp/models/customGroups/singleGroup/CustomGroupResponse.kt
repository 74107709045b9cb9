/*
 * A Gson model of one custom group reply: the data key fills customGroupData, which holds the
 * group's title, its labels and its classes as courses.
 */
package com.dornerio.tbapp.models.customGroups.singleGroup

import androidx.annotation.Keep
import com.dornerio.tbapp.models.coursesCategory.Course
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

@Keep
class CustomGroupResponse {
    @SerializedName("data") var customGroupData: Data = Data()

    @Keep
    class Data {
        var group: Group = Group()
        // Left as an untyped JsonElement, so callers must parse the labels themselves.
        var labels: JsonElement? = null
        var classes: List<Course> = emptyList()
    }

    @Keep
    class Group {
        var title: String = ""
    }
}
