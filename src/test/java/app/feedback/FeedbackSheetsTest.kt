/*
 * Drives the app rating dialog and the practice feedback sheet in a Robolectric activity and
 * checks what each stores on a stub backend. Each test instance starts its own BackendServer
 * seeded with one student and two feedback forms. It points BaseRepository at that server through
 * a system property and signs the student in before the host activity is built. Tests act on a
 * sheet's views, then poll the backend store with waitFor, which idles the main looper so queued
 * callbacks run.
 */
package app.feedback

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.feedback.R
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackBottomSheetExtras
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackExtras
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ratingdialog.RatingDialog
import stub.backend.BackendServer
import stub.backend.Store
import study.Finger

/** The rating sheets: what the student picks and writes reaches the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the screen Finger lays out (1080x1920 px)
class FeedbackSheetsTest {

    /**
     * ff-low covers ratings 1 and 2 and has one inactive option, while ff-good covers rating 4
     * with three active options, so the rating given to a sheet decides which form and options it
     * shows.
     */
    private val backend = BackendServer.start(Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1","name":"Asha"}],
        "feedbackForms":[{"_id":"ff-low","id":"ff-low","collection":"practice_entity","title":"What went wrong?","ratings":[1,2],
          "options":[{"id":"opt-hard","text":"Questions too hard","isActive":true},{"id":"opt-old","text":"Old option","isActive":false}]},
        {"_id":"ff-good","id":"ff-good","collection":"practice_entity","title":"What did you like?","ratings":[4],
          "options":[{"id":"opt-level","text":"Right level","isActive":true},{"id":"opt-clear","text":"Clear explanation","isActive":true},
            {"id":"opt-examples","text":"Useful examples","isActive":true}]}]}""").asJsonObject))

    /**
     * Declared after backend because Kotlin initializes properties in order, so the server is
     * already running. The base URL, network state and token are all set before the activity is
     * built.
     */
    private val activity = backend.let {
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, it.url())
        TestNetwork.online()
        MySharedPreferences.saveServerToken(it.signIn("stu-1"), 3600)
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        // JUnit makes a new instance per test, so each test's server is closed here and the
        // property is cleared before other tests run.
        backend.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun appRatingSheetPostsStarsAndComment() {
        useRemoteConfig()
        RatingDialog.show(activity, activity.supportFragmentManager, true, null)
        // Runs the pending fragment transaction, so the dialog's view exists before it is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("RatingDialog")!!.requireView()
        sheet.findViewById<View>(R.id.rating_star_2).performClick()
        sheet.findViewById<EditText>(R.id.et_additional_comment).setText("Videos buffer")
        sheet.findViewById<View>(R.id.tv_submit_feedback).performClick()
        waitFor { backend.store().all("appFeedbacks").isNotEmpty() }
        // Star 2 and the comment are stored as one string joined by an underscore.
        assertEquals("2_Videos buffer", backend.store().all("appFeedbacks").single().get("feedback").asString)
    }

    @Test
    fun appRatingSheetOutlivesARotation() {
        useRemoteConfig()
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        RatingDialog.show(screen.get(), screen.get().supportFragmentManager, true, null)
        shadowOf(Looper.getMainLooper()).idle()
        // recreate replaces the activity, and the sheet is then looked up in the new activity's
        // fragment manager, so the test passes only if the dialog is restored there.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = screen.get().supportFragmentManager.findFragmentByTag("RatingDialog")!!.requireView()
        sheet.findViewById<View>(R.id.rating_star_3).performClick()
        sheet.findViewById<View>(R.id.tv_submit_feedback).performClick()
        waitFor { backend.store().all("appFeedbacks").isNotEmpty() }
        // With no comment typed, the stored value is the star count alone, 3, with no underscore.
        assertEquals("3", backend.store().all("appFeedbacks").single().get("feedback").asString)
        screen.pause().stop().destroy()
    }

    @Test
    fun practiceFeedbackSheetPostsTickedReason() {
        val sheet = openSheet(2, "attempt-1")
        // The options arrive from the backend after the sheet opens.
        waitFor { checkBoxes(sheet).isNotEmpty() }
        // Only active options are offered.
        assertEquals(listOf("Questions too hard"), checkBoxes(sheet).map { it.text.toString() })
        checkBoxes(sheet).single().isChecked = true
        sheet.findViewById<EditText>(R.id.etFeedback).setText("Too long")
        sheet.findViewById<View>(R.id.tvPrimaryButton).performClick()
        waitFor { backend.store().all("feedbacks").any { it.has("mo") } }
        val sent = backend.store().all("feedbacks").single { it.has("mo") }
        assertEquals("attempt-1", sent.get("docId").asString)
        assertEquals(2, sent.get("rating").asInt)
        // Rating 2 is in ff-low's ratings list, so that form's id is sent.
        assertEquals("ff-low", sent.get("ffId").asString)
        assertEquals("opt-hard", sent.getAsJsonArray("mo").single().asString)
        assertEquals("Too long", sent.get("comment").asString)
    }

    @Test
    fun theTouchedOptionIsSent() {
        val sheet = openSheet(4, "attempt-2")
        waitFor { checkBoxes(sheet).size == 3 }
        Finger.touch(checkBoxes(sheet).single { it.text == "Clear explanation" })
        Finger.touch(sheet.findViewById(R.id.tvPrimaryButton))
        waitFor { backend.store().all("feedbacks").any { it.has("mo") } }
        // Only Clear explanation is touched, so mo holds just opt-clear.
        assertEquals(listOf("opt-clear"), backend.store().all("feedbacks").single { it.has("mo") }.getAsJsonArray("mo").map { it.asString })
    }

    private fun useRemoteConfig() {
        val app = RuntimeEnvironment.getApplication()
        // A FirebaseApp may already exist from an earlier test in the process, and a second
        // default initializeApp call throws.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
        AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
        RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
    }

    private fun openSheet(stars: Int, attempt: String): View {
        val extras = CommonFeedbackBottomSheetExtras().apply {
            rating = stars
            commonFeedbackExtras = CommonFeedbackExtras().apply { docId = attempt; collection = "practice_entity"; type = "practice" }
        }
        CommonFeedbackBottomSheet.newInstance(extras).show(activity.supportFragmentManager, "feedback_sheet")
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("feedback_sheet")!!.requireView()
    }

    /**
     * Walks the view tree depth first and returns the checkboxes in child order.
     */
    private fun checkBoxes(v: View): List<CheckBox> = when (v) {
        is CheckBox -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { checkBoxes(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to ten seconds, sleeping 20 ms and idling the main looper each round.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Checked once more, so a timeout fails with IllegalStateException instead of passing
        // silently.
        check(condition())
    }
}
