/*
 * Fetches popular courses from the course store with sub-category fixed to "0" and a limit of 5,
 * plus the repo's course type and skill-course flag.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.course.allCourses.PopularCoursesResponse

class PopularCoursesFetch(
    private val repo: TbSelectRepo,
) {

    suspend operator fun invoke(): PopularCoursesResponse {
        return repo.getCourseStore().getPopularCourses(
            subCategory = "0",
            limit = 5,
            courseType = repo.getCourseType(),
            isSkillCourse = repo.isSkillCourse(),
        )
    }
}
