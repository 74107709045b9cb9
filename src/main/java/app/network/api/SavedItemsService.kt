/*
 * Declares Retrofit suspend calls for saved items: a paged recent list and a paged search, both
 * wrapped in BaseResponse, plus the student's vault count.
 */
package app.network.api

import com.dornerio.tbapp.models.savedItems.vault.api.VaultCountResponse
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedEntityData
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SavedItemsService {

    /**
     * Called with no arguments, this sends skip=0 and limit=10.
     */
    @GET("api/v1/saved-entities/recent")
    suspend fun getRecentSavedItems(
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 10,
    ): BaseResponse<SavedEntityData>

    /**
     * Unlike getRecentSavedItems, this call has no paging defaults, so skip and limit must always
     * be given.
     */
    @GET("api/v1/saved-entities/search")
    suspend fun searchSavedItems(
        @Query("term") term: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("_projection") projection: String,
    ): BaseResponse<SavedEntityData>

    /**
     * The student id is a path segment, and the count comes back as VaultCountResponse.
     */
    @GET("api/v2/students/{studentId}/vault/count")
    suspend fun getVaultCount(@Path("studentId")studentID:String): VaultCountResponse
}
