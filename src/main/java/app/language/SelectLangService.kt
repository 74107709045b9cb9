/*
 * Declares a suspending Retrofit GET on the common data endpoint, with type defaulting to
 * languages.
 */
package app.language

import com.dornerio.tbapp.ui.activities.selectLanguage.models.LanguageResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface SelectLangService {

    @GET("/api/v1/common/data")
    suspend fun fetchLanguages(
        @Query("type") type: String = "languages"
    ) : LanguageResponse

}
