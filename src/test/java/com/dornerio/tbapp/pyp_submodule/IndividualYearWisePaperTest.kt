package com.dornerio.tbapp.pyp_submodule

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.google.gson.JsonParser
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** An exam's previous-year papers show a row per year; opening a year lists its papers. */
@RunWith(RobolectricTestRunner::class)
class IndividualYearWisePaperTest {

    @Test
    fun showsTheExamsPapersByYear() {
        val store = Store.of(JsonParser.parseString("""{"pypYears":[
            {"_id":"y1","targetId":"t1","year":"2019","tests":[{"_id":"p1","title":"SBI PO Prelims 2019","isFree":true,
              "isTestAvailable":true,"languages":["English"],"target":[{"_id":"t1","title":"SBI PO"}]}]},
            {"_id":"y2","targetId":"t2","year":"2018","tests":[{"_id":"p2","title":"Other exam 2018"}]}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            IndividualYearWisePaperActivity.start(host, "t1", "SBI PO")
            val intent = shadowOf(host).nextStartedActivity
            val root = Robolectric.buildActivity(IndividualYearWisePaperActivity::class.java, intent).setup().get().window.decorView
            waitFor(root, "2019")
            assertNull(find(root, "2018"))
            var row: View = find(root, "2019")!!
            while (row.parent !is RecyclerView) row = row.parent as View
            row.performClick()
            waitFor(root, "SBI PO Prelims 2019")
            assertNotNull(find(root, "SBI PO Prelims 2019"))
        }
    }

    private fun waitFor(root: View, text: String) {
        val deadline = System.currentTimeMillis() + 10_000
        while (find(root, text) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(0, 0); root.layout(0, 0, 1080, 1920)
        }
        assertNotNull(find(root, text))
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
