/*
 * Resolves the course category through the repo's course repo, passing the repo's skill-course
 * flag.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.courseCategory.CourseCategory

class CourseCategoryFetch(
    private val repo: TbSelectRepo,
) {

    suspend operator fun invoke(): CourseCategory = repo.getCourseRepo().getCourseCategory(repo.isSkillCourse())
}
