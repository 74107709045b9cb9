package com.dornerio.tbapp.models.exam.examScreen

import androidx.annotation.Keep
import com.dornerio.tbapp.models.students.StudentTarget
import com.dornerio.tbapp.models.common.Target as CommonTarget
import com.dornerio.tbapp.models.onboarding.Target as OnboardingTarget

/** Posted when an exam is added (addOrRemoveExam 1) or removed from a list row. */
@Keep
class EventBusTargetModel(
    var targetId: String = "",
    var addOrRemoveExam: Int = 0,
    var innerPosition: Int = -1,
    var anyTarget: Any? = null
) {
    companion object {
        /** The followed-exam entry for a target of either list shape; null for anything else. */
        @JvmStatic
        fun convertToStudentTarget(any: Any?): StudentTarget? = when (any) {
            is StudentTarget -> any
            is CommonTarget -> StudentTarget(any.id.ifEmpty { any._id }, any.properties.title.ifEmpty { any.title }, any.properties.logo)
            is OnboardingTarget -> StudentTarget(any.id, any.properties.title, any.properties.logo)
            else -> null
        }
    }
}
