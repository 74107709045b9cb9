package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.Gson
import exceptions.NoConnectionException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** BlogRepo's vault call as the app makes it, for the signed-in student. */
@RunWith(RobolectricTestRunner::class)
class BlogRepoTest {

    @Test
    fun removingASavedArticleAsksTheStudentsVault() {
        MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
        val post = BlogPost().apply { id = "p1" }
        // Offline, the request is refused before it goes out, naming where it was going.
        val error = BlogRepo().deleteFromVault(post).test().awaitDone(10, TimeUnit.SECONDS).errors().single() as NoConnectionException
        assertEquals("https://app.example/students/s1/vault/delete?type=blogPost&pid=p1", error.url.toString())
    }
}
