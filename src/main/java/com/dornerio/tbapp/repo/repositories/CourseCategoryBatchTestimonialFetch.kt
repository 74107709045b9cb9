/*
 * Loads successful-batch testimonials for a course, using the repository's testimonialQuery.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.ourSuccessfulBatch.OurSuccessfulBatch

internal suspend fun TbSelectRepo.fetchCourseCategoryBatchTestimonial(
    setContent: Boolean,
    courseId: String
): OurSuccessfulBatch? {
    // A true setContent skips the request and yields null.
    return if (!setContent) {
        api.getSuccessfulBatches(
            courseId, testimonialQuery
        )
    } else null
}
