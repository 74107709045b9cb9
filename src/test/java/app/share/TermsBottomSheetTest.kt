/*
 * Drives TermsBottomSheet through its companion show call inside a bare Robolectric activity
 * themed with AppTheme, and reads back what the sheet's view binding shows. Each test first makes
 * sure a FirebaseApp exists and hands one FirebaseRemoteConfig instance to both
 * AnalyticsInitializer and RemoteConfigManager. It then builds a ReferralCardResponse by setting
 * fields on its nested data. The main looper is idled after each show, click or dismiss, so
 * fragment transactions and posted UI work finish before the assertions run. The first test finds
 * the sheet by its tag and opens the terms; the second uses the instance show returns and
 * dismisses it.
 */
package app.share

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RuntimeEnvironment
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The referral card's "learn more" sheet shows the card's offer, and its terms on request; the sheet it returns is the one shown. */
@RunWith(RobolectricTestRunner::class)
class TermsBottomSheetTest {

    @Test
    fun showsTheOfferThenItsTerms() {
        // The share helper reads the referral image link from remote config, as on a device.
        val app = RuntimeEnvironment.getApplication()
        // Initializes only when no app exists yet, since a second default FirebaseApp in the same
        // process fails.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
        AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
        // The manager gets the very instance set on AnalyticsInitializer, so both read the same
        // remote config.
        RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup creates the activity's views, so the sheet inflates
        // against AppTheme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val card = ReferralCardResponse().apply {
            data.card.referralInfo.title = "Refer and earn"
            data.card.referralInfo.description = listOf("Invite a friend", "Both of you get a reward")
            data.card.referralInfo.tnc = listOf("One reward per friend", "Rewards expire in 30 days")
        }

        TermsBottomSheet.show(activity.supportFragmentManager, card, activity, "Dashboard")
        // Idling runs the pending fragment transaction, so the sheet is added and its views bound
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(TermsBottomSheet.getTag()) as TermsBottomSheet
        assertEquals("Refer and earn", sheet.binding.title.text.toString())
        // descriptionTwo shows the card's second description line, not the first.
        assertEquals("Both of you get a reward", sheet.binding.descriptionTwo.text.toString())

        // The clock is moved a second on before the tap, so it does not fall in the short window
        // after start in which taps are dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        sheet.binding.viewTermsTVCTA.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Opening the terms swaps the content: the terms layout becomes visible while the normal
        // content is gone.
        assertEquals(View.VISIBLE, sheet.binding.termsAndConditionsCL.visibility)
        assertEquals(View.GONE, sheet.binding.contentNormal.visibility)
        val terms = sheet.binding.termsAndConditionsCL.findViewById<RecyclerView>(R.id.termConditionRecycler_RV)
        // Measuring and laying out give the list a size, since a list that is never laid out
        // creates no rows.
        terms.measure(0, 0); terms.layout(0, 0, 1000, 2000)
        // Two rows, one for each tnc entry set on the card.
        assertEquals(2, terms.adapter!!.itemCount)
    }

    /**
     * Same setup as the first test, but the card has no tnc; this test checks the instance show
     * returns rather than one looked up by tag.
     */
    @Test
    fun theReturnedSheetIsTheOneShown() {
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
        AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
        RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val card = ReferralCardResponse().apply {
            data.card.referralInfo.title = "Refer and earn"
            data.card.referralInfo.description = listOf("Invite a friend", "Both of you get a reward")
        }

        val returned = TermsBottomSheet.show(activity.supportFragmentManager, card, activity, "Dashboard")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Refer and earn", returned.binding.title.text.toString())
        returned.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // After dismiss and an idle, no fragment is left under the sheet's tag, which shows that
        // the returned object was the one the manager held.
        assertNull(activity.supportFragmentManager.findFragmentByTag(TermsBottomSheet.getTag()))
        // The activity is taken through pause, stop and destroy, so it does not outlive the test.
        controller.pause().stop().destroy()
    }
}
