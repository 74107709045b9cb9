/*
 * Declares one Retrofit GET for a day's notes in a given language, returned as LiveData of
 * ApiResponse; the Retrofit instance therefore needs a call adapter that produces that type.
 */
package app.network.api

import androidx.lifecycle.LiveData
import com.dornerio.tbapp.models.currentAffair.NetworkNote
import com.dornerio.tbapp.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface CurrentAffairNotesApi {

    @GET("/ca-api/v1/{date}/{lang}/notes.json")
    fun getDailyNotes(
            @Path("date") date: String,
            @Path("lang") lang: String
    ): LiveData<ApiResponse<List<NetworkNote>>>
}
