package com.dornerio.tbapp.repo.repositories

import app.network.api.DoubtApi
import app.network.api.TestApi
import com.dornerio.tbapp.network.BaseRepository

/** The test-solution screens' service: results, analysis, feedback and saved questions. */
class WelnoNexRepo : BaseRepository() {

    private val testApi: TestApi = retrofit.create(TestApi::class.java)

    private val doubtApi: DoubtApi = retrofit.create(DoubtApi::class.java)

    fun testApi(): TestApi = testApi

    fun doubtApi(): DoubtApi = doubtApi
}
