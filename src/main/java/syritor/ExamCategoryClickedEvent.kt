package syritor

import com.dornerio.tbapp.models.common.SuperGroup

/** Posted on the EventBus when a row of the exam-category list is tapped. */
class ExamCategoryClickedEvent(private val superGroup: SuperGroup) {

    fun superGroup(): SuperGroup = superGroup
}
