/*
 * Fetches app banner data for a session id through a Retrofit AppBannerApi built from the base
 * repository's Retrofit instance. One call hands back an Rx Single for the caller to subscribe to,
 * and the other suspends on the IO dispatcher and returns the banner for the "test" page.
 */
package com.dornerio.tbapp.repo.repositories

import app.network.api.AppBannerApi
import com.dornerio.tbapp.models.misc.AppBannerData
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import io.reactivex.Single

class AppBannerRepository : BaseRepository() {
    private var api: AppBannerApi = getRetrofit().create(AppBannerApi::class.java)

    fun getAppBanner(sid: String): Single<AppBannerData> {
        return api.getAppBanner("https://api.site.example/app/banners/", sid)
    }

    suspend fun getTestBannerData(sid: String): AppBannerData {
        return withContext(getIoDispatcher()) {
            // The async block is awaited immediately, so the request runs sequentially on the IO
            // dispatcher and the caller suspends until the banner arrives.
            val testData = async {
                api.getAppBannerForPage("https://api.site.example/app/banners/", sid, "test")
            }
            testData.await()
        }
    }
}
