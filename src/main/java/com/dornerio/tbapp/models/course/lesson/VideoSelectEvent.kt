/*
 * Event carrying a course id; isSkillCourse defaults to false and can be changed.
 */
package com.dornerio.tbapp.models.course.lesson

data class VideoSelectEvent(val courseId: String, var isSkillCourse: Boolean = false)
