/*
 * Reads a course demo reply: entities keyed by string, the section module list and optional class
 * info. data and both collections start empty rather than null.
 */
package com.dornerio.tbapp.models.course.demo

import androidx.annotation.Keep
import com.dornerio.tbapp.models.ixbeVex.modulesList.Entity

@Keep
class CourseDemoResponse {
    var curTime: String = ""
    var data: Data = Data()

    @Keep
    class Data {
        var entities: HashMap<String, Entity> = HashMap()
        var sectionModule: ArrayList<SectionModule> = ArrayList()
        var classInfo: com.dornerio.tbapp.models.course.Product.ClassInfo? = null
    }
}
