package com.dornerio.tbapp.android.savedArticles

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.SavedArticlesRepository
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Saved articles: the ones saved on the server are synced into the app database and listed, with one saved here. */
@RunWith(RobolectricTestRunner::class)
class SavedArticlesActivityTest {

    @Test
    fun syncsSavedArticlesIntoRoomAndListsThem() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "savedArticles":[{"studentId":"s1","id":"b1","title":"Monsoon and the economy","content":"<p>Rain</p>"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","referral":{"id":"R1"}}""", Student::class.java))
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            Thread { SavedArticlesRepository.getInstance().saveToDb(BlogPost().apply { id = "b2"; title = "Budget highlights" }) }.apply { start(); join() }

            val intent = Intent(RuntimeEnvironment.getApplication(), SavedArticlesActivity::class.java).putExtra("FROM_URL", false)
            val root = Robolectric.buildActivity(SavedArticlesActivity::class.java, intent).setup().get().window.decorView
            waitFor(root, "Monsoon and the economy")
            assertNotNull(find(root, "Budget highlights"))
            var stored: BlogPost? = null
            Thread { stored = AppDatabase.getInstance().blogPostDao().getBlogPost("b1") }.apply { start(); join() }
            assertEquals("<p>Rain</p>", stored?.content)
        }
    }

    private fun waitFor(root: View, text: String) {
        val deadline = System.currentTimeMillis() + 10_000
        while (find(root, text) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull("no row $text", find(root, text))
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
