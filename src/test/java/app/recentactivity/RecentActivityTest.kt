package app.recentactivity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store
import java.time.Duration

/** Recent activity lists the signed-in student's timeline from the server, not another student's. */
@RunWith(RobolectricTestRunner::class)
class RecentActivityTest {

    @Test
    fun listsTheStudentsTimeline() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1","name":"Asha"},{"_id":"stu-2","name":"Ravi"}],
            "activityTimeline":[
              {"_id":"d1","studentId":"stu-1","recorded_on":"2026-12-01",
               "events":[{"created_at":"2026-12-01T10:00:00Z","entity":{"display_text":"You attempted Bank PO Mock 3"}}]},
              {"_id":"d2","studentId":"stu-2","recorded_on":"2026-12-01",
               "events":[{"created_at":"2026-12-01T11:00:00Z","entity":{"display_text":"You watched Algebra class 1"}}]}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            val root = Robolectric.buildActivity(RecentActivityActivity::class.java).setup().get().window.decorView
            waitFor(root) { "You attempted Bank PO Mock 3" in texts(it) }
            check(all(root).none { "You watched Algebra class 1" in texts(it) })
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun composeView(v: View): ComposeView? =
        v as? ComposeView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun all(root: View): List<SemanticsNode> =
        (composeView(root)?.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.let { nodes(it.unmergedRootSemanticsNode) }.orEmpty()

    private fun waitFor(root: View, match: (SemanticsNode) -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (all(root).none(match)) {
            check(System.currentTimeMillis() < deadline) { "not shown: " + all(root).flatMap { texts(it) } }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private fun texts(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}
