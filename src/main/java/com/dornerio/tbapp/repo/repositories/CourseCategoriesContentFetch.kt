/*
 * Fetches course-category content for a category and creator through the api call that takes no
 * page argument.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.courseCategory.CourseCategoriesContent

internal suspend fun TbSelectRepo.fetchCourseCategoriesContent(
    categoryId: String,
    courseCreater: Long
): CourseCategoriesContent {
    return api.getCourseCategories(categoryId, courseCreater)
}
