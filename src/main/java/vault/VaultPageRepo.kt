package vault

import android.content.res.Resources
import app.network.api.SavedItemsService
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.galveVan.components.LandingScreenSearch
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/**
 * The saved-items ("vault") page: on top the search over what the student saved, below the
 * lessons and videos saved most recently. The last answer is kept for a [useCache] load.
 */
class VaultPageRepo(private val resources: Resources) : BaseRepository() {
    private val service = retrofit.create(SavedItemsService::class.java)
    private var cached: Map<String, List<Any>>? = null

    suspend fun fetchVaultPageData(useCache: Boolean): Map<String, List<Any>> = withContext(ioDispatcher) {
        cached?.takeIf { useCache } ?: run {
            val recent = service.getRecentSavedItems().data
            val bottom = recent?.let { it.lessons + it.videos }.orEmpty()
            mapOf(
                "top" to listOf<Any>(LandingScreenSearch(resources.getString(R.string.search), true)),
                "bottom" to bottom
            ).also { cached = it }
        }
    }
}
