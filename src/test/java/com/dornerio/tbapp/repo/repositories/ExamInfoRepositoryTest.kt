/*
 * Checks ExamInfoRepository and WhatExamRepo against a server started from a temporary JSON file
 * that holds two targets and three exam pages. The setup writes the file, starts the server, sets
 * BaseRepository's URL property to it and marks the network online, so the repositories' requests
 * reach it. The teardown closes the server and clears the property.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stub.backend.BackendServer
import java.nio.file.Files

/** An exam page's info with its latest updates, and the dashboard's suggested exams through WhatExamRepo, from the backend stand-in. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class ExamInfoRepositoryTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        // Two exam pages belong to cgl and one to chsl, so the expected count of 2 for cgl shows
        // that pages are matched by targetId.
        Files.writeString(data, "{\"targets\":[{\"_id\":\"cgl\",\"title\":\"SSC CGL\"},{\"_id\":\"t2\",\"title\":\"IBPS PO\"}],\"examPages\":[" +
            "{\"_id\":\"notice\",\"targetId\":\"cgl\"},{\"_id\":\"syllabus\",\"targetId\":\"cgl\"},{\"_id\":\"other\",\"targetId\":\"chsl\"}]}")
        server = BackendServer.start(data)
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, server.url())
        com.dornerio.tbapp.TestNetwork.online()
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun examInfoCarriesItsOwnLatestUpdates() {
        val info = runBlocking { ExamInfoRepository().getInfoAndUpdates("cgl") }
        assertEquals(2, info.latestExamUpdates?.size)
    }

    @Test
    fun suggestedExamsAreTheStoredTargets() {
        val reply = runBlocking { WhatExamRepo().getDashboardSuggestedTargetResponse() }
        // Titles are expected in store order, SSC CGL before IBPS PO. Each entry is cast to Target
        // to read its title.
        assertEquals(listOf("SSC CGL", "IBPS PO"), reply.suggestedList.map { (it as Target).title })
    }
}
