package repository

import android.content.res.Resources
import app.network.api.ProductService
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/**
 * The passes shown on the passes page. The factory hands in the screen's resources; the fetch
 * itself needs none of them.
 */
class PassesRepository(@Suppress("UNUSED_PARAMETER") resources: Resources) : BaseRepository() {

    private val productService = getRetrofit().create(ProductService::class.java)

    /** The passes whose ids are listed, comma-separated, in [passIds]. */
    suspend fun fetchPasses(passIds: String): List<TBPass> =
        withContext(ioDispatcher) { productService.getTbPasses(passIds).data.tbPasses }
}
