/*
 * Fetches the submitted-tests response for a series and one section id by delegating to
 * fetchSubmittedTestsResponse unchanged.
 */
package app.attempted

import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.testSumissionResponse.SubmittedTestsResponse

suspend fun SectionRepo.freeAndSubSectionSubmittedTests(
    testSeriesId: String,
    sectionId: String
): SubmittedTestsResponse {
    return fetchSubmittedTestsResponse(testSeriesId, sectionId)
}
