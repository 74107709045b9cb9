/*
 * Retrofit calls for a product's sections, each returning a single-value RxJava Single: one
 * returns a ModuleListResponse, the other returns Sections filtered by the given query values.
 */
package com.dornerio.tbapp.android.modulelist

import com.dornerio.tbapp.models.ixbeVex.modulesList.Sections
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ModuleListService {

    @GET("api/v1/classes/{productId}/sections")
    fun getModuleList(
        @Path("productId") id: String,
        @Query("sections")  section:String
    ): Single<ModuleListResponse>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, not under the base
     * URL's path.
     */
    @GET("/api/v2.2/products/{productId}/sections")
    fun getSections(
        @Path("productId") productId: String,
        @Query("filters") filters:String,
        @Query("subjects") subjects:String,
        @Query("moduleTypes") moduleTypes:String
    ): Single<Sections>


}
