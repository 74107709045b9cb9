/*
 * Returns the repository's suggested test items for one series and section, unchanged.
 */
package app.attempted

import com.dornerio.tbapp.models.testSeriesSections.models.Section

suspend fun SectionRepo.attemptedWelnoLor(
    testSeriesId: String,
    section: Section
): ArrayList<Any> {
    return getSuggestedTestItems(testSeriesId, section)
}
