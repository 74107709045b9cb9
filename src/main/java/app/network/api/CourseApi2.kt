/*
 * Declares course and class catalogue endpoints: popular, skill and upcoming course lists,
 * category listings, the student's own classes, and subject tags. Paged calls take skip and limit,
 * and several calls pass a caller-built "__projection" string through unchanged. A suspend call
 * throws on a non-2xx reply, while a Single emits the same failure as an error.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.course.CategoriesResponse
import com.dornerio.tbapp.models.course.allCourses.CategoryCountResponse
import com.dornerio.tbapp.models.course.allCourses.PopularCoursesResponse
import com.dornerio.tbapp.models.course.category.CoursesCategoryResponse
import com.dornerio.tbapp.models.courses.courseSubjects.GetSubjectTagsResponse
import com.dornerio.tbapp.models.courses.mycourses.MyCoursesResponse
import com.dornerio.tbapp.models.selvoLia.unenrolledCourses.AllClassesData
import com.dornerio.tbapp.models.tbSelect.professionalSkills.ProfessionalSkillsResponse
import com.dornerio.tbapp.models.tbSelect.suggestedCourses.UpcomingClassesResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CourseApi2 {

    /**
     * Callers may omit limit and the three flags, but Kotlin still fills in the defaults 5, true,
     * true and false, and Retrofit sends them as query values. Here skip is a Long, while
     * getAllClasses takes an Int.
     */
    @GET("api/v1/popular-courses")
    suspend fun getPopularCoursesTbSelect(
        @Query("skip") skip: Long,
        @Query("limit") limit: Int = 5,
        @Query("__projection") projection: String,
        @Query("isPremium") isPremium: Boolean = true,
        @Query("includeIndividual") includeIndividual: Boolean = true,
        @Query("isSkillCourse") isSkillCourse: Boolean = false
    ): PopularCoursesResponse

    /**
     * This shares its path with getCategoryCounts. The two differ only in the projection the
     * caller passes and in the type the body is parsed into.
     */
    @GET("api/v2.2/classes/categories")
    fun fetchCategories(@Query("__projection") projection: String): Single<CategoriesResponse>

    @GET("api/v2.1/students/me/classes")
    fun getMyClasses(): Single<MyCoursesResponse>

    @GET("api/v2.2/students/me/all_classes")
    fun getAllClasses(@Query("skip") skip: Int, @Query("limit") limit: Int): Single<AllClassesData?>

    @GET("api/v2.2/classes/categories")
    fun getCategoryCounts(@Query("__projection") projection: String): Single<CategoryCountResponse>

    /**
     * The categoryId is URL-encoded, so a "/" inside it becomes %2F instead of starting a new path
     * segment. The boolean flags are sent as "true" or "false".
     */
    @GET("api/v2.2/category/{categoryId}/classes")
    fun getCategoryClasses(
        @Path("categoryId") categoryId: String,
        @Query("segregateUnpurchased") segregateUnpurchased: Boolean,
        @Query("addClassProgress") addClassProgress: Boolean,
        @Query("addLiveVideo") addLiveVideo: Boolean,
        @Query("__projection") projection: String,
        @Query("classType") classType: String
    ): Single<CoursesCategoryResponse>

    @GET("api/v1/classes")
    suspend fun getSkillCourses(
        @Query("isSkillCourse") isSkillCourse: Boolean = true,
        @Query("includePremium") includePremium: Boolean = true,
        @Query("__projection") projection: String
    ): ProfessionalSkillsResponse

    @GET("api/v1/classes/upcoming")
    suspend fun getUpcomingClasses(
        @Query("skip") skip: Long,
        @Query("limit") limit: Int = 10,
        @Query("__projection") projection: String,
        @Query("isSkillCourse") isSkillCourse: Boolean = false
    ): UpcomingClassesResponse

    /**
     * Paths that start with a slash resolve against the host root, not the base URL's path, unlike
     * the relative paths above. Both kinds reach the same place only when the base URL has no
     * path.
     */
    @GET("/api/v1/classes/variants")
    fun getClassVariants(): Single<PopularCoursesResponse>


    @GET("/api/v2/global-tag-tree/{subjectId}/classes")
    suspend fun getSubjectClasses(@Path("subjectId") subjectId: String): PopularCoursesResponse

    @GET("/api/v1/classes/subject-tags")
    fun getSubjectTags(): Single<GetSubjectTagsResponse>

}
