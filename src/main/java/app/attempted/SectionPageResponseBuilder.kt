/*
 * Builds one page of section tests in four steps: fetch the tests for the subsection's skip/limit
 * window, collect their ids, fetch submission records for those ids, and apply the submitted
 * status to the tests. The two fetches run one after the other because the second needs ids from
 * the first. The tests are then wrapped in a SectionPageResponse. coroutineScope ties both child
 * requests to this call, so a failure in either cancels the other and is rethrown to the caller.
 */
package app.attempted

import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.TestSeriesSectionTestsResponse
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.testSumissionResponse.SubmittedTestsResponse
import com.dornerio.tbapp.models.bundles.SectionBundle
import com.dornerio.tbapp.models.testSeriesSections.models.Section
import com.dornerio.tbapp.models.testSeriesSections.models.Subsection
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.SectionPageResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun SectionRepo.buildSectionPageResponse(
    bundle: SectionBundle,
    section: Section,
    subsection: Subsection,
    skip: Int,
    limit: Int,
    pageNumber: Int
): SectionPageResponse {
    return coroutineScope {
        val testSeriesId = bundle.testSeriesId
        val sectionId = section.id
        val subsectionId = subsection.id
        val attemptedState = bundle.attemptedState

        val testsResponseAsync = async {
            fetchTestSeriesSectionTests(
                attemptedState,
                testSeriesId,
                sectionId,
                subsectionId,
                skip,
                limit
            )
        }

        val testsResponse: TestSeriesSectionTestsResponse = testsResponseAsync.await()

        // Submissions are requested only for the tests returned by the first call
        val submittedTests = collectTestIds(testsResponse)
        // This request waits for the ids above, so it cannot start until the tests response has
        // arrived.
        val submittedTestsAsync = async {
            fetchSubmittedTestsResponse(testSeriesId, submittedTests)
        }

        val submittedTestsResponse: SubmittedTestsResponse = submittedTestsAsync.await()
        val sectionTests = testsResponse.testSeriesSectionTests.tests

        // This runs only after both responses are in. Its return value is not used, so the page is
        // built from sectionTests as held by testsResponse.
        applySubmittedStatus(testsResponse, submittedTestsResponse)

        // pageNumber, skip and limit are copied as given and are not checked against the size of
        // the returned list.
        SectionPageResponse().apply {
            this.pageNumber = pageNumber
            this.subsection = subsection
            this.skip = skip
            this.limit = limit
            // The same list object is assigned to both pageItems and tests.
            this.pageItems = sectionTests
            this.tests = sectionTests
        }
    }
}
