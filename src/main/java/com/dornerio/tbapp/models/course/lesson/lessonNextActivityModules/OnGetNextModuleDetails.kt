package com.dornerio.tbapp.models.course.lesson.lessonNextActivityModules

import androidx.annotation.Keep

@Keep
class OnGetNextModuleDetails {
    var curTime: String = ""
    var data: Data = Data()

    @Keep
    class Data {
        var activity: Activity = Activity()
    }

    /** The activity after the current one in a lesson, with the current one's mini analysis. */
    @Keep
    class Activity {
        var nextActivity: com.dornerio.tbapp.models.course.NextActivity = com.dornerio.tbapp.models.course.NextActivity()
        var miniAnalysis: com.dornerio.tbapp.models.stateHandling.course.response.MiniAnalysis? = null
    }
}
