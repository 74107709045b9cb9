/*
 * Fetches one page of course-category content for a category and creator, delegating straight to
 * the repository's api.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.courseCategory.CourseCategoriesContent

internal suspend fun TbSelectRepo.fetchAllCoursesCategoriesData(
    categoryId: String,
    courseCreater: Long,
    page: Int
): CourseCategoriesContent {
    return api.getCourseCategories(categoryId, courseCreater, page)
}
