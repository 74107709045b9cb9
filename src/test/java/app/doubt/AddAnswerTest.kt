package app.doubt

import android.os.Looper
import app.doubt.answer.AddAnswerViewModel
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import com.google.gson.JsonParser
import comments.AddCommentEvent
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Writing an answer to a doubt and posting it sends it to the server. */
@RunWith(RobolectricTestRunner::class)
class AddAnswerTest {

    @Test
    fun postsTheAnswer() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "doubts":[{"_id":"d1","studentId":"s2","details":{"text":"Why is x = 2?"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val model = AddAnswerViewModel(DoubtRepository())
            model.fetchAnswer("d1", false)
            waitFor { model.answerState.value is RequestResult.Success }
            EventBus.getDefault().post(AddCommentEvent("on_text_change", "Subtract 3 from both sides."))
            model.postAnswer("d1", null, RuntimeEnvironment.getApplication())
            waitFor { model.answerPosted.value == true }
            assertTrue(model.answerPosted.value == true)
            val answer = store.all("answers").single()
            assertEquals("d1", answer.get("doubtId").asString)
            assertEquals("Subtract 3 from both sides.", answer.getAsJsonObject("details").get("text").asString)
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
