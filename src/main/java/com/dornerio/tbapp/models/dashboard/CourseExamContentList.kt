/*
 * A Gson model with targets at two levels: an untyped top-level value and a typed data.targets
 * list.
 */
package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep
import com.dornerio.tbapp.models.common.Target

@Keep
class CourseExamContentList {
    var data: Data = Data()
    var targets: Any? = null

    @Keep
    class Data {
        var targets: List<Target?>? = null
    }
}
