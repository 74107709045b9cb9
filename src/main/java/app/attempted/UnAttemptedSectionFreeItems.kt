/*
 * Fetches a skip/limit page of free test items for a section and subsection, with no attempted
 * flag involved.
 */
package app.attempted

import com.dornerio.tbapp.models.testSeriesSections.models.Section
import com.dornerio.tbapp.models.testSeriesSections.models.Subsection

suspend fun SectionRepo.unAttemptedSectionFreeItems(
    testSeriesId: String,
    section: Section,
    subsection: Subsection,
    skip: Int,
    limit: Int
): ArrayList<Any> {
    // A null result from the repository becomes an empty list.
    return getSectionFreeTestItems(
        testSeriesId,
        section,
        subsection,
        skip,
        limit
    ) ?: arrayListOf()
}
