package app.network.api

import com.dornerio.tbapp.android.courseResource.data.CResourceTabResponse
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** A purchased course's resources (videos, notes, tests ...) by tab, subject and module type. */
interface CourseResourceApi {

    @GET("api/v2/products/{productId}/resource-tabs")
    suspend fun getTabOrder(
        @Path("productId") productId: String,
        @Query("type") moduleType: String
    ): BaseResponse<CResourceTabResponse>

    @GET("api/v2/products/{courseId}/resources")
    suspend fun getResources(
        @Path("courseId") courseId: String,
        @Query("filterId") filterId: String,
        @Query("subjectId") subjectId: String,
        @Query("type") moduleType: String,
        @Query("isSkillCourse") isSkillCourse: Boolean
    ): BaseResponse<CourseResourceModules>

    /** The modules of one resource list, each as the server lists it (read by its type). */
    class CourseResourceModules {
        var modules: List<com.google.gson.JsonObject>? = null
    }
}
