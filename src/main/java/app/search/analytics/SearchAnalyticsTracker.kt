/*
 * Builds a course-select click tracking call for a clicked search result. The event's attributes,
 * cast to CourseSelectAttributes, supply a result type that picks a page name. The repository call
 * carrying the attributes and that page name is returned as a Single. Attributes of any other type
 * make the cast throw.
 */
package app.search.analytics

import analytics.AnalyticsEntry
import analytics.SearchAnalyticsEvent
import app.payment.CourseSelectAttributes
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.repositories.SearchAnalyticsRepository
import io.reactivex.Single

class SearchAnalyticsTracker : BaseRepository() {
    private val repository = SearchAnalyticsRepository()

    fun trackSearchResultClick(
        searchAnalyticsEvent: SearchAnalyticsEvent
    ): Single<AnalyticsEntry>? {
        // Maps the clicked result type to the page name sent with the event
        val community = when (((searchAnalyticsEvent).attributes as CourseSelectAttributes).resultType) {
            "Video" -> "CourseIndividualVideoSearchPage"
            "Practice" -> "CourseIndividualPracticeSearchPage"
            "Multilang Video" -> "CourseIndividualMultiLangVideoSearchPage"
            "Quiz" -> "CourseIndividualQuizSearchPage"
            "Test" -> "CourseIndividualTestSearchPage"
            "Live Class" -> "CourseIndividualLiveClassSearchPage"
            "Doubt Class" -> "CourseIndividualDoubtClassSearchPage"
            "Notes" -> "CourseIndividualNotesSearchPage"
            "Lesson" -> "CourseIndividualLessonSearchPage"
            else -> ""
        }
        // Stays null when the query is empty, so callers get null instead of a Single. A result
        // type such as "Test" maps to "CourseIndividualTestSearchPage", and unlisted types still
        // send an empty page name.
        var op: Single<AnalyticsEntry>? = null
        if (searchAnalyticsEvent.query.isNotEmpty()) {
            op = repository.trackCourseSelectClick(searchAnalyticsEvent.attributes as CourseSelectAttributes, community)
        }
        return op
    }
}
