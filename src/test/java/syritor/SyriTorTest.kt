package syritor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.bravotix.di.YourExamsFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.onboarding.versionA.lorsator.LorsaTorActivity
import com.dornerio.tbapp.onboarding.versionA.syritor.SyriTorActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** "Add more exams" lists the exam categories with their exams; picking one opens that category's exams. */
@RunWith(RobolectricTestRunner::class)
class SyriTorTest {

    @Test
    fun addExamsListsCategoriesAndOpensThePickedOne() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1","name":"Asha"}],
            "targetFamilies":[{"_id":"sg-bank","properties":{"title":"Banking"},
                "targets":[{"_id":"tgt-po","properties":{"title":"Bank PO"}},{"_id":"tgt-clerk","properties":{"title":"Bank Clerk"}}]},
              {"_id":"sg-rail","properties":{"title":"Railways"},"targets":[{"_id":"tgt-ntpc","properties":{"title":"Railway NTPC"}}]}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val exams = YourExamsFragment.newInstance()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, exams).commitNow()
            exams.requireView().findViewById<View>(R.id.add_more_exams_btn).performClick()

            val addExams = Robolectric.buildActivity(SyriTorActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            val root = addExams.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Railways") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            checkNotNull(find(root, "Bank PO, Bank Clerk")) { texts(root).toString() }
            generateSequence(find(root, "Railways") as View?) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
            val next = shadowOf(addExams).nextStartedActivity
            assertEquals(LorsaTorActivity::class.java.name, next.component!!.className)
            assertEquals(arrayListOf("sg-rail"), next.getStringArrayListExtra("super_group_ids"))
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
