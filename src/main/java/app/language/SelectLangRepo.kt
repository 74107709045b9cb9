/*
 * Loads languages from the common data endpoint through Retrofit inside withContext(ioDispatcher),
 * then passes the response through filterLanguages, which refills a shared list and returns a
 * snapshot copy so callers never hold the mutable buffer.
 */
package app.language

import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.ui.activities.selectLanguage.models.Language
import com.dornerio.tbapp.ui.activities.selectLanguage.models.LanguageResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class SelectLangRepo : BaseRepository() {

    private val service = getRetrofit().create(SelectLangService::class.java)

    private val languages = mutableListOf<Language>()

    // Keeps only languages supported by app version code 60505 and preselects English.
    private fun filterLanguages(languageResponse: LanguageResponse): List<Language> {
        // Cleared on each call so repeated loads do not pile up duplicates.
        languages.clear()
        for (response in languageResponse.data.languages) {
            // The bound is inclusive: versionCode 60505 is kept and 60506 is dropped.
            if (60505 >= response.versionCode) {
                if (response.code == "en") response.selected = true
                languages.add(response)
            }
        }
        return languages.toList()
    }

    suspend fun getLanguages2(): List<Language> =
        withContext(ioDispatcher) {
            val languageResponse = async { service.fetchLanguages() }.await()
            filterLanguages(languageResponse)
        }
}
