package app.testseries.sections

import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.testSumissionResponse.SubmittedTest

/**
 * Reading any of these lateinit fields before it is assigned throws
 * UninitializedPropertyAccessException.
 */
class SectionState {
    lateinit var subSectionTestsAvailableHashMap: HashMap<String, Boolean>
    lateinit var sectionItems: ArrayList<Any>
    lateinit var sectionsPagesHashMap: HashMap<String, HashMap<String, ArrayList<Any>>>

    fun setTestAvailableMap(subSectionTestsAvailableMap: HashMap<String, Boolean>) {
        // The value is not kept.
    }

    fun setSubSectionAvailableMap(subSectionAvailableMap: HashMap<String, Boolean>) {
        // The value is not kept.
    }

    fun setSubmittedTestsMap(submittedTestsMap: HashMap<String, SubmittedTest>) {
        // The value is not kept.
    }

}
