/*
 * Fetches one page of successful-batch testimonials for a course, using testimonialQuery with the
 * given page index and page size.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.ourSuccessfulBatch.OurSuccessfulBatch

internal suspend fun TbSelectRepo.fetchPreviousBatchesTestimonial(
    courseId: String,
    pageIndex: Long,
    pageSize: Int
): OurSuccessfulBatch? {
    return api.getSuccessfulBatches(
        courseId, testimonialQuery,
        pageIndex, pageSize
    )
}
