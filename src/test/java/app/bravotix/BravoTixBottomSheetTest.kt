package app.bravotix

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.livepanel.LiveTestFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.network.BaseRepository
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

/** The live panel's exam filter: the chip row's last entry opens it, and the exams picked there are saved as the student's filter. */
@RunWith(RobolectricTestRunner::class)
class BravoTixBottomSheetTest {

    @Test
    fun pickedExamsAreSavedAsTheFilter() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1","name":"Asha"}],
            "superGroups":[{"_id":"sg-bank","name":"Banking","isFilter":true},{"_id":"sg-rail","name":"Railways","isFilter":true}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, LiveTestFragment.newInstance(Bundle().apply { putString("category_id", "null_c_id") }))
                .commitNow()
            val root = activity.window.decorView
            waitFor(root) { find(root, "Banking") != null }
            val chips = generateSequence(find(root, "Banking") as View?) { it.parent as? View }.filterIsInstance<RecyclerView>().first()
            chips.scrollToPosition(chips.adapter!!.itemCount - 1)
            waitFor(root) { true }
            chips.getChildAt(chips.childCount - 1).performClick()

            val sheet = waitFor(root) { activity.supportFragmentManager.fragments.filterIsInstance<BravoTixBottomSheet>().firstOrNull()?.view }!!
            waitFor(sheet) { find(sheet, "Railways") != null }
            generateSequence(find(sheet, "Railways") as View?) { it.parent as? View }
                .first { it.parent is RecyclerView }.let { row -> checkBoxes(row).single().performClick() }
            sheet.findViewById<View>(R.id.minimize_tv).performClick()
            waitFor(root) { backend.store().all("liveFilters").isNotEmpty() }
            assertEquals("sg-rail", backend.store().all("liveFilters").single().get("SGTarget").asString)
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun <T> waitFor(root: View, value: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            value()?.takeIf { it != false }?.let { return it }
            check(System.currentTimeMillis() < deadline) { "not shown: " + texts(root) }
            Thread.sleep(20)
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

    private fun checkBoxes(v: View): List<CheckBox> = when (v) {
        is CheckBox -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { checkBoxes(v.getChildAt(it)) }
        else -> emptyList()
    }
}
