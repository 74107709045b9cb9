/*
 * Checks that VelviRaRepo builds a course's selling page for a student who is not enrolled. The
 * page is a list of mixed items: an info card, a features card, subject filters and an instructor
 * list, plus an enrollment flag. The test starts a server from an in-memory Store with one product
 * and one subject. It sets BaseRepository's URL and marks the network online, and the use block
 * closes the server when it ends.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.course.Instructor
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeatures
import com.dornerio.tbapp.models.velviRa.InstructorList
import com.dornerio.tbapp.models.velviRa.VelviRaInfo
import com.dornerio.tbapp.network.BaseRepository
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendServer
import stub.backend.Store

/** A course's selling page list built by VelviRaRepo from the backend stand-in (its teachers too), for a student not yet enrolled. */
@RunWith(RobolectricTestRunner::class)
class VelviRaRepoTest {

    @Test
    fun coursePageListsInfoCoachCardAndSubjects() {
        // The product has a title, a language, a class period, a quantity of 100 with 3 purchased,
        // and one instructor keyed t1. The only subject, Maths, belongs to course c1.
        val store = Store.of(JsonParser.parseString("""{"products":[{"_id":"c1","titles":"Algebra Batch",
                "quantity":100,"numPurchased":3,"instructors":{"t1":{"_id":"t1","name":"Meera Rao"}},"classProperties":{"languageInfo":"English",
                "classType":{"classFrom":"2030-01-01T00:00:00Z","classTill":"2030-01-31T00:00:00Z"}}}],
            "subjects":[{"_id":"m","name":"Maths","courseId":"c1","count":{"video":4}}]}""").asJsonObject)
        // use closes the server when the block ends, even if an assertion inside it fails.
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            // false is passed as the second argument for a student who is not enrolled. A null
            // page fails here with a NullPointerException.
            val page = runBlocking { VelviRaRepo().getVelviRaResponse("c1", false) }!!
            // single() also checks that exactly one info card is built.
            val info = page.items.filterIsInstance<VelviRaInfo>().single()
            assertEquals("Algebra Batch", info.title)
            assertEquals("English", info.lang)
            assertFalse(page.isEnrollmentClosed)
            // The features card is expected to hold three details.
            assertEquals(3, page.items.filterIsInstance<TBSelectUniqueFeatures>().single().details.size)
            assertEquals("Maths", page.items.filterIsInstance<SubjectFilter>().single().name)
            // The instructors map, keyed by id, is expected to become a list with one Instructor.
            assertEquals("Meera Rao", (page.items.filterIsInstance<InstructorList>().single().instructorList.single() as Instructor).name)
            // Cleared inside the block so that later tests do not use the URL of this server.
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
