/*
 * Checks that NotificationRepo's bell count covers only the signed-in student's notifications. The
 * setup seeds two students and three notifications, starts the server and points BaseRepository at
 * it. It then saves student s1 and a server token for s1 into MySharedPreferences, which the
 * repository's request is expected to use.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendServer
import java.nio.file.Files

/** The bell badge count through NotificationRepo: only the signed-in student's notifications count. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class NotificationRepoTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        // s1 owns n1 and n2 and s2 owns n3, so a count of 2 for s1 shows that n3 is left out.
        Files.writeString(data, """{"students":[{"_id":"s1"},{"_id":"s2"}],"notifications":[
            {"_id":"n1","studentId":"s1"},{"_id":"n2","studentId":"s1"},{"_id":"n3","studentId":"s2"}]}""")
        server = BackendServer.start(data)
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, server.url())
        com.dornerio.tbapp.TestNetwork.online()
        // Initialised before the student and the token are saved, since both saves go into these
        // preferences.
        MySharedPreferences.init(RuntimeEnvironment.getApplication())
        MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","referral":{"id":"R1"}}""", Student::class.java))
        // The token comes from the server's own signIn for s1, so the server can tell whose
        // notifications to count.
        MySharedPreferences.saveServerToken(server.signIn("s1"), 3600)
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun bellCountsOnlyTheStudentsOwnNotifications() {
        // isBell is true, and the unseen count is read from the reply's data.
        val count = runBlocking { NotificationRepo().getNotificationCount(isBell = true) }
        assertEquals(2, count.data?.unseen)
    }
}
