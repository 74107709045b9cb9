package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.models.liveClassPolling.Que
import com.dornerio.tbapp.models.liveClassPolling.firebase.PublishedQuestion
import com.dornerio.tbapp.models.masterclassmodule.promotion.MasterclassPromotion
import com.dornerio.tbapp.models.liveClassPolling.request.SubmittedAnswer
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import firebase.FirebaseUtil
import listener.FirebaseListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import stub.backend.BackendServer
import stub.backend.Store
import study.StudyScreens

/**
 * A live class's poll answer goes to the server for that class's question, with the option marked; its summary gives the answer's rank and time.
 * A question published in a live class reaches the screen after its wait, even when a promotion shows while it waits.
 */
@RunWith(RobolectricTestRunner::class)
class LivePollingRepoTest {
    @Test
    fun pollAnswerReachesTheServer() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"},{"_id":"s2"}],
            "entities":[{"_id":"e1","liveQuestionInfo":[{"qid":"q7","publishedTime":"2024-01-01T00:00:45Z"}]}],
            "pollSummaries":[{"entityId":"e1","qid":"q7","qType":"mcq","co":"2","showLeaderBoard":true,"showMyInfoInLeaderBoard":true}]}""").asJsonObject)
        signedIn(store) { backend ->
            val sent = runBlocking {
                LivePollingRepo().submitAnswer(Que(id = "q7", type = "mcq"), SubmittedAnswer("2", 1), "lesson1", "class", "res1", "e1")
            }

            assertEquals(true, sent)
            val answer = store.all("pollAnswers").single()
            assertEquals("e1", answer.get("entityId").asString)
            assertEquals("q7", answer.get("quid").asString)
            assertEquals("2", answer.get("mo").asString)
            assertEquals("s1", answer.get("studentId").asString)
            // the question's summary ranks the student's right answer, after another student's earlier one
            MySharedPreferences.saveServerToken(backend.signIn("s2"), 3600)
            runBlocking { LivePollingRepo().submitAnswer(Que(id = "q7", type = "mcq"), SubmittedAnswer("2", 1), "lesson1", "class", "res1", "e1") }
            val mine = runBlocking { LivePollingRepo().getEntityQuestionSummary("q7", "lesson1", "class", "res1", "e1") }!!.studentsDetail!!.single()
            assertEquals(2, mine.rank)
            assertTrue(mine.tt!!, mine.tt!!.matches(Regex("\\d+s")))
        }
    }

    @Test
    fun aQuestionWaitingWhileAPromotionShowsStillComes() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "pollQuestions":[{"id":"q8","entityId":"e2","type":"mcq","en":{"options":[{"prompt":"A","value":"12%"},{"prompt":"B","value":"20%"}]}}]}""").asJsonObject)
        signedIn(store) {
            val questions = LinkedBlockingQueue<Que>()
            val promoted = CountDownLatch(1)
            val repo = LivePollingRepo()
            // the live class's screen listens, as LivePollingViewModel does
            repo.startListening("e2", "p1", "class", "l1", object : FirebaseListener<Que> {
                override fun onSuccess(data: Que) { questions.add(data) }
            }) { promoted.countDown() }
            val live = FirebaseUtil.getDatabaseReference().child("livepolling-e2")
            // the teacher publishes a question, to show after a three-second wait
            live.child("ques").push().setValue(PublishedQuestion().apply { qid = "q8"; d = 30; wt = 3; pt = System.currentTimeMillis() / 1000 })
            StudyScreens.waitFor { repo.getQuestionInfoList()?.firstOrNull() }
            // while it waits, a promotion to show after a second
            live.child("promo").setValue(MasterclassPromotion().apply { showPromo = true; duration = 10; wt = 1 })
            assertTrue(promoted.await(5, TimeUnit.SECONDS))
            assertEquals("q8", questions.poll(10, TimeUnit.SECONDS)?.id)
            repo.stopListening()
            live.setValue(null)
        }
    }

    /** Runs [block] signed in as s1 on [store]; the poll timings come from remote config, as on a device. */
    private fun signedIn(store: Store, block: (BackendServer) -> Unit) {
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
        AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
        RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            block(backend)
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
