package com.dornerio.tbapp.android.navdrawer.vault.videos

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Saved videos: the landing page counts them by subject and a subject lists its videos. */
@RunWith(RobolectricTestRunner::class)
class CyroLiaActivityTest {

    @Test
    fun listsASubjectsSavedVideos() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "subjects":[{"_id":"sub-m","name":"Maths"},{"_id":"sub-h","name":"History"}],
            "savedVideos":[{"studentId":"s1","videoId":"v1","title":"Profit and loss tricks","subjectId":"sub-m"},
                           {"studentId":"s1","videoId":"v2","title":"Time and work","subjectId":"sub-m"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val root = Robolectric.buildActivity(CyroLiaActivity::class.java).setup().get().window.decorView

            val maths = waitFor(root, "Maths")
            assertEquals("Maths\n2 saved", maths.text.toString())
            assertEquals(null, find(root, "History"))
            maths.performClick()
            waitFor(root, "Time and work")
            assertNotNull(find(root, "Profit and loss tricks"))
        }
    }

    private fun waitFor(root: View, prefix: String): TextView {
        val deadline = System.currentTimeMillis() + 10_000
        while (find(root, prefix) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull("no row starting with $prefix", find(root, prefix))
        return find(root, prefix)!!
    }

    private fun find(view: View, prefix: String): TextView? = when {
        view is TextView && view.text.startsWith(prefix) && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), prefix) }
        else -> null
    }
}
