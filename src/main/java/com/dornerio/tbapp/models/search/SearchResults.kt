package com.dornerio.tbapp.models.search

import androidx.annotation.Keep
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.response.Lesson
import com.dornerio.tbapp.models.galveVan.response.Practice
import com.dornerio.tbapp.models.ixbeVex.model.Entity
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest

/** What a search found, one list per kind; a kind with no match is absent. */
@Keep
class SearchResults {
    var testSeries: ArrayList<PopularTestSeries>? = null
    var tests: ArrayList<TestSeriesSectionTest>? = null
    var quizzes: ArrayList<TestSeriesSectionTest>? = null
    var freeTests: ArrayList<TestSeriesSectionTest>? = null
    var pyp: ArrayList<IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test>? = null
    var galveVanPractice: ArrayList<Practice>? = null
    var galveVanLesson: ArrayList<Lesson>? = null
    var galveVanChapter: ArrayList<SimpleCard>? = null
    var articles: ArrayList<BlogPost>? = null
    var courses: ArrayList<Course>? = null
    var targets: ArrayList<Target>? = null
    var videos: ArrayList<Entity>? = null
}
