package dl

import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData

/** A click on one of the student's enrolled classes. */
interface CourseSearchViewModel {
    fun onEnrolledClassClicked(enrolledClassData: EnrolledClassData)
}
