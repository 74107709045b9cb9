/*
 * Wraps one CourseInfo in an immutable holder object.
 */
package coursedata

import com.dornerio.tbapp.models.practice.models.CourseInfo

class CourseInfoHolder(val courseInfo: CourseInfo)
