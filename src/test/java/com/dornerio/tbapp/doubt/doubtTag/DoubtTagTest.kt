package com.dornerio.tbapp.doubt.doubtTag

import android.app.Activity
import android.os.Looper
import android.widget.Button
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.doubt.addDoubtCategory.AddDoubtCategoryActivity
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A doubt asked outside any course is drafted, tagged with one of the offered tags and posted. */
@RunWith(RobolectricTestRunner::class)
class DoubtTagTest {

    @Test
    fun tagsAndPostsADraftedDoubt() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"doubts":[],
            "doubtTags":[{"_id":"t1","id":"t1","name":"Algebra","type":"subject","tagType":"SUGGESTION"},
            {"_id":"t2","id":"t2","name":"Optics","type":"subject","tagType":"OTHER"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            DoubtTagActivity.start(host, AddDoubtCategoryActivity.AddDoubtCategoryStartExtras("", "", "Why is the sky blue?", arrayListOf()))
            val activity = Robolectric.buildActivity(DoubtTagActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            val other = activity.findViewById<ChipGroup>(R.id.other_tag_cg)
            val post = activity.findViewById<Button>(R.id.post_bt)
            waitFor { other.childCount > 0 && store.all("doubts").size == 1 }
            assertEquals("Algebra", (activity.findViewById<ChipGroup>(R.id.suggested_tags_cg).getChildAt(0) as Chip).text.toString())
            val draftId = Store.idOf(store.all("doubts")[0])

            (other.getChildAt(0) as Chip).performClick()
            waitFor { post.isEnabled }
            post.performClick()
            waitFor { activity.isFinishing }
            assertTrue(activity.isFinishing)
            assertTrue(store.all("doubts").any { it.toString().contains(draftId) && it.toString().contains("Optics") })
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
