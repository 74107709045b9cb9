package com.dornerio.tbapp.android.blogSearch

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.google.gson.JsonParser
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Blog search: typing a term lists the articles whose titles match it. */
@RunWith(RobolectricTestRunner::class)
class BlogSearchActivityTest {

    @Test
    fun listsTheArticlesMatchingTheTerm() {
        val store = Store.of(JsonParser.parseString("""{"blogPosts":[{"id":"b1","title":"Monsoon and the economy"},
            {"id":"b2","title":"Budget highlights"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val root = Robolectric.buildActivity(BlogSearchActivity::class.java).setup().get().window.decorView
            firstEditText(root)!!.setText("monsoon")
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Monsoon and the economy") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(find(root, "Monsoon and the economy"))
            assertNull(find(root, "Budget highlights"))
        }
    }

    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEditText(view.getChildAt(it)) }
        else -> null
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view !is EditText && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
