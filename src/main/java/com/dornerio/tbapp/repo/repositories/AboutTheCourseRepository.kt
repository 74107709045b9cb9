/*
 * Fetches a course by class id on the IO dispatcher and flattens its product, instructor and
 * testimonial data into one ordered list of mixed item objects, so list order is display order.
 * getCourseDetails awaits the course call and hands the response to buildCourseItems. That method
 * runs the add helpers in a fixed order, each appending zero or more items to the same list.
 * Section titles are separate TitleItem entries placed just before their section. Some sections
 * drop both title and body when their data is empty, while others always add the title.
 * getNextActivityData is a separate fetch of the current activity.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.Instructor
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.course.Testimonial
import com.dornerio.tbapp.models.course.aboutTheCourse.CourseDetails
import com.dornerio.tbapp.models.course.aboutTheCourse.WhatYouGotItem
import com.dornerio.tbapp.models.course.overview.CourseFaqItem
import com.dornerio.tbapp.models.velviRa.CourseDetailPointerItem
import com.dornerio.tbapp.models.velviRa.CourseStudentReviews
import com.dornerio.tbapp.models.velviRa.CourseWhatIsCoveredTitleItem
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.models.selvoLia.skillCourses.SkillCoursesBanner
import com.dornerio.tbapp.models.viewType.TitleItem
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.network.api.ClassApi
import app.network.api.CourseDetailsApi

class AboutTheCourseRepository : BaseRepository() {

    init {
        AuxiliaryRepo()
    }

    private val courseService = retrofit.create(CourseDetailsApi::class.java)
    private val activityService = retrofit.create(ClassApi::class.java)

    /**
     * Adds a banner only when certiTests and testsInfo are non-null, testsInfo has an entry, and
     * the first entry's sampleCerti is non-empty; later entries are never checked.
     */
    private fun addSampleCertificate(mutableList: MutableList<Any>, response: CourseResponse) {
        if (response.data.product.classProperties.certiTests != null &&
            response.data.product.classProperties.certiTests.testsInfo != null
        ) {
            if (response.data.product.classProperties.certiTests.testsInfo!!.isNotEmpty()) {
                val testInfo =
                    response.data.product.classProperties.certiTests.testsInfo!!.first()
                if (testInfo.sampleCerti.isNullOrEmpty().not()) {
                    mutableList.add(
                        SkillCoursesBanner(false, testInfo.sampleCerti!!, null, false, false, null)
                    )
                }
            }
        }
    }

    private fun addCourseDetails(
        list: MutableList<Any>,
        data: Product
    ) {
        // pointers is null when the product has no image features, but the CourseDetails item is
        // still added.
        val pointers = buildDetailPointers(data)
        list.add(
            CourseDetails(
                data.titles,
                data.shortDesc,
                pointers
            )
        )
    }

    private fun addFaqs(
        data: Product,
        list: MutableList<Any>
    ) {
        // A non-null but empty faqs list still adds the FAQ title with nothing after it.
        if (data.classInfo.faqs != null) {
            addTitle(R.string.faq, list)
            data.classInfo.faqs?.forEach { faq ->
                val faqItem = CourseFaqItem()
                faqItem.faqs = faq
                list.add(faqItem)
            }
        }
    }

    /**
     * Returns null rather than an empty list when classImageFeature is null or empty, so callers
     * must accept a null pointer list.
     */
    private fun buildDetailPointers(data: Product): ArrayList<CourseDetailPointerItem>? {
        if (data.classInfo.classImageFeature != null && (data.classInfo.classImageFeature?.size
                ?: 0) > 0
        ) {
            val tmpList = ArrayList<CourseDetailPointerItem>()
            data.classInfo.classImageFeature?.forEach { detailPointer ->
                // Enrolment counts are shown as "Industry Experts" instead
                val itemToAdd: CourseDetailPointerItem =
                    if (detailPointer.title.contains("enrolled") &&
                        detailPointer.title.contains("+")
                    ) {
                        // The match is case-sensitive and needs both substrings. For example,
                        // "5000+ enrolled" becomes "Industry Experts", while "Enrolled 5000+" or
                        // "enrolled learners" keep their own title.
                        CourseDetailPointerItem(detailPointer.image, "Industry Experts")
                    } else {
                        CourseDetailPointerItem(detailPointer.image, detailPointer.title)
                    }
                tmpList.add(itemToAdd)
            }
            return tmpList
        }
        return null
    }

    private fun addWhatIsCovered(
        list: MutableList<Any>,
        data: Product
    ) {

        // Only learnSkill is used, and the section title lives inside the item, so an empty
        // learnSkill adds nothing at all.
        val marketTags = data.classInfo.marketingTags.learnSkill
        if (marketTags.isNotEmpty()) {
            list.add(
                CourseWhatIsCoveredTitleItem(
                    R.string.skill_course_what_is_covered_title,
                    marketTags
                )
            )
        }
    }

    private fun addStudentReviews(
        list: MutableList<Any>,
        testimonials: List<Testimonial>
    ) {
        val tmpList = ArrayList<Testimonial>()
        testimonials.forEach {
            tmpList.add(it)
        }

        // The reviews title is added only when at least one testimonial exists.
        if (tmpList.isNotEmpty()) {
            addTitle(R.string.skill_course_student_review_title, list)
            list.add(
                CourseStudentReviews(
                    tmpList
                )
            )
        }
    }

    private fun addInstructors(
        list: MutableList<Any>,
        instructor: Map<String, Instructor?>
    ) {
        // Null map values are dropped, and each remaining instructor becomes its own list item in
        // the map's iteration order. The teachers title added before this call stays even when no
        // instructor is added.
        val instructorsList: MutableList<Instructor>? = ArrayList()
        instructor.forEach { (_, instructor) ->
            if (instructor != null) instructorsList?.add(instructor)
        }
        instructorsList?.let { list.addAll(it) }
    }

    private fun addTitle(titleRes: Int, list: MutableList<Any>) {
        val titleItem = TitleItem()
        titleItem.titleInt = titleRes
        list.add(titleItem)
    }

    private fun addWhatYouGot(list: MutableList<Any>) {
        list.add(WhatYouGotItem())
    }

    /**
     * Order here is display order. The certificate banner, when present, lands between the
     * what-you-got item and the what-is-covered section.
     */
    private fun buildCourseItems(response: CourseResponse): List<Any> {
        return ArrayList<Any>().also {
            addCourseDetails(it, response.data.product)
            addTitle(R.string.what_you_got, it)
            addWhatYouGot(it)
            addSampleCertificate(it, response)
            addWhatIsCovered(it, response.data.product)
            addTitle(R.string.know_your_teachers, it)
            addInstructors(it, response.data.instructors)
            addStudentReviews(it, response.data.product.classInfo.testimonials)
            addFaqs(response.data.product, it)
        }
    }

    suspend fun getNextActivityData(
        classId: String
    ): CurrentActivityData = withContext(ioDispatcher) {
        // The call is started and awaited at once, so it behaves like one call on ioDispatcher,
        // and any exception it throws reaches the caller.
        val activityData =
            async { activityService.getCurrentActivity(classId) }

        return@withContext activityData.await()
    }

    suspend fun getCourseDetails(
        classId: String,
        userId: String
    ): List<Any> = withContext(ioDispatcher) {

        val course =
            async { courseService.getCourse(classId, true) }

        // A failure in getCourse is rethrown by await, so no partial list is built.
        val apiResponse = course.await()

        return@withContext buildCourseItems(apiResponse)
    }
}
