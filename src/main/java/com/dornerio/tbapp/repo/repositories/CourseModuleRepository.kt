package com.dornerio.tbapp.repo.repositories

import app.network.api.CourseDetailsApi
import app.network.api.ProductService
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.demo.CourseDemoResponse
import com.dornerio.tbapp.models.events.EventGsonTBPasses
import com.dornerio.tbapp.models.passes.PassProductResponse
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilterResponse
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single
import kotlinx.coroutines.withContext

/** A course (product) and its modules: details, one module, the demo, subjects and a pass. */
class CourseModuleRepository : BaseRepository() {

    /** One module of a subject of the course, as [getModuleDetails] reads it inside the lesson [subjectId]. */
    suspend fun getCourseModule(courseId: String, subjectId: String, moduleId: String, projection: String) =
        getModuleDetails(courseId, moduleId, projection, subjectId)

    suspend fun getLessonProgress(lessonId: String) = withContext(ioDispatcher) { productService.getLessonProgress(lessonId) }

    private val productService: ProductService = retrofit.create(ProductService::class.java)
    private val courseDetailsApi: CourseDetailsApi = retrofit.create(CourseDetailsApi::class.java)

    suspend fun getCourseDetails(courseId: String): CourseResponse =
        withContext(ioDispatcher) { courseDetailsApi.getCourse(courseId) }

    /** One module of the product [courseId]; [lessonId] is empty outside a lesson. */
    suspend fun getModuleDetails(courseId: String, moduleId: String, projection: String, lessonId: String): CourseModuleResponse =
        withContext(ioDispatcher) { productService.getProductEntity(courseId, moduleId, projection, lessonId) }

    /** Like [getModuleDetails], for a module of the class [courseId]. */
    suspend fun fetchCourseModule(courseId: String, moduleId: String, projection: String, lessonId: String): CourseModuleResponse =
        withContext(ioDispatcher) { productService.getClassEntity(courseId, moduleId, projection, lessonId) }

    suspend fun getCourseDemo(courseId: String, projection: String = ""): CourseDemoResponse =
        withContext(ioDispatcher) { productService.getCourseDemo(courseId, projection) }

    suspend fun getSubjectFilters(courseId: String, countRequired: Boolean): SubjectFilterResponse =
        withContext(ioDispatcher) { productService.getProductSubjects(courseId, countRequired) }

    /** [getSubjectFilters] as a Single, asking only for the fields in [projection]. */
    fun getSubjectFilters(courseId: String, countRequired: Boolean, projection: String): Single<SubjectFilterResponse> =
        productService.getProductSubjectsRx(courseId, countRequired, projection)

    /** The passes on sale ([pIds] empty: all of them). */
    suspend fun getTbPasses(pIds: String = ""): EventGsonTBPasses =
        withContext(ioDispatcher) { productService.getTbPasses(pIds) }

    suspend fun getPass(passId: String): PassProductResponse =
        withContext(ioDispatcher) { productService.getPassProduct(passId) }

    /** A video entity with its parent (course/lesson) context, as the v2.2 video endpoint gives it. */
    suspend fun getModuleDetailsWithType(videoId: String, projection: String, lessonId: String, parentId: String, parentType: String): CourseModuleResponse =
        withContext(ioDispatcher) { productService.getVideoDetails(videoId, lessonId, parentId, parentType, projection) }
}
