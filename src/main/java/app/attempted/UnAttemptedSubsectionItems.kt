/*
 * Fetches one page of subsection items through getSubsectionItems, passing the caller's attempted
 * flag and skip/limit window straight through.
 */
package app.attempted

import com.dornerio.tbapp.models.testSeriesSections.models.Section
import com.dornerio.tbapp.models.testSeriesSections.models.Subsection

suspend fun SectionRepo.unAttemptedSubsectionItems(
    attemptedState: Boolean,
    testSeriesId: String,
    section: Section,
    subsection: Subsection,
    skip: Int,
    limit: Int
): ArrayList<Any> {
    // A null result becomes an empty list, so callers never receive null.
    return getSubsectionItems(
        attemptedState,
        testSeriesId,
        section,
        subsection,
        skip,
        limit
    ) ?: arrayListOf()
}
