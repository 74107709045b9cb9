/*
 * Checks that current affairs shows a news card served for today. The stub backend holds one note
 * whose servesOn date is today, the screen is launched from a host activity, and the view tree is
 * polled until the note's English title appears.
 */
package com.dornerio.tbapp.ca_module

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.ca_module.views.CAActivity
import com.dornerio.tbapp.network.BaseRepository
import com.google.gson.JsonParser
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Current affairs opens on today's news cards from the server, the first card's title showing. */
@RunWith(RobolectricTestRunner::class)
class CAActivityTest {

    @Test
    fun showsTodaysNewsCard() {
        // Locale.US keeps the date in yyyy-MM-dd form with plain digits, whatever the default
        // locale is.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val store = Store.of(JsonParser.parseString("""{"caNotes":[{"_id":"n1","servesOn":"$today",
            "en":{"title":"Monsoon reaches Kerala","value":"The monsoon arrived <b>two days</b> early."},
            "hn":{"title":"","value":""}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            // launch records an intent instead of opening the screen, and building CAActivity from
            // that intent keeps its extras.
            CAActivity.launch(host, null)
            val activity = Robolectric.buildActivity(CAActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Monsoon reaches Kerala") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                // Unlike the unspecified measure in the other tests, exact specs give views that
                // fill their parent a real 1080 by 1920, so the cards get room to lay out.
                root.measure(exactly(1080), exactly(1920)); root.layout(0, 0, 1080, 1920)
            }
            assertNotNull(find(root, "Monsoon reaches Kerala"))
            // Clears the base URL so that later tests do not reach this server after use closes
            // it.
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    /**
     * Builds an EXACTLY measure spec of the given pixel size.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
