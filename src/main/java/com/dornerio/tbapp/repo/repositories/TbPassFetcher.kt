package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import app.network.api.PassApi
import com.dornerio.tbapp.models.events.EventGsonTBPasses
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single

/** The passes on sale, for the pass offer on a test series page. */
class TbPassFetcher(private val resources: Resources) : BaseRepository() {

    private val service = retrofit.create(PassApi::class.java)

    fun getPassesResponse(): Single<EventGsonTBPasses> = service.getTbPasses()
}
