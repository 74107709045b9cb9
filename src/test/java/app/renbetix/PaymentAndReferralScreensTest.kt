/*
 * Drives the payment and referral screens under Robolectric against a local BackendServer that is
 * seeded from JSON in each test. host seeds the backend with s1 signed in, sets up FirebaseApp and
 * remote config, and returns a blank themed activity that each test uses as the launcher. opened
 * reads the next intent that a screen started, checks the target class and builds that screen from
 * the same intent. stop runs after every test and closes whatever backend was last assigned, so
 * each test must assign backend, either through host or directly.
 */
package app.renbetix

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ixmezo.viewmodel.RenbeTixInfoViewModel
import app.share.ContextEventBus
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.android.referral.earnings.ReferralsActivity
import com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity.RenbeTixInfoActivity
import com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity.RenbeTixReferralInfoActivity
import com.dornerio.tbapp.models.TransactionRecieptBundle
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.orderSummary.OrderSummaryActivity
import com.dornerio.tbapp.payment.PaymentModule
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import study.StudyScreens

/**
 * Payment and referral screens of a signed-in student: a transaction's receipt, asked for on the payment channel,
 * opens its order summary; after a course purchase the post-payment screen shows the success title, the course and
 * the start button, its rows load with the student's pass expiry, and refer and earn shows the course's invite link;
 * a screen sent on the referral channel opens home at its referral page, which opens the referral earnings: the
 * student's code, the total earned and each friend who joined.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentAndReferralScreensTest {
    /**
     * Assigned by host, or directly in postPaymentRowsCarryThePassExpiry; stop reads it after
     * every test.
     */
    private lateinit var backend: BackendServer

    /** Starts the stand-in on [json] with s1 signed in and remote config as on a device; returns a screen to start from. */
    private fun host(json: String): AppCompatActivity {
        // signedIn returns a pair, and only its first element, the server, is kept here.
        backend = StudyScreens.signedIn(json).first
        val app = RuntimeEnvironment.getApplication()
        // FirebaseApp lives for the whole process across tests, and initialising the default app
        // twice throws, so it is set up only when no app exists yet.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
        // Both holders get the same FirebaseRemoteConfig instance, so code that reads either one
        // sees the same values.
        AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
        RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
        // The XML defaults give the config keys their values before any fetch completes.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        // An AppCompatActivity needs an AppCompat theme before its views inflate, so the theme is
        // set before setup runs create. The activity only serves as the launcher whose started
        // intents the tests inspect.
        return Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
    }

    /** Builds the screen [from] started, which must be a [type]. */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        // nextStartedActivity consumes the earliest unread started intent, so each call reads the
        // next launch made by that screen.
        val intent = shadowOf(from).nextStartedActivity
        // The !! throws for an intent that has no component, and the assertion then fails on a
        // launch of the wrong screen.
        assertEquals(type.name, intent.component!!.className)
        // The same intent is passed in, so the built screen sees the extras it was launched with.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @After
    fun stop() {
        backend.close()
        // Clearing the property stops the next test from picking up the URL of a server that is
        // now closed.
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun receiptOpensTheOrderSummaryOfTheTransaction() {
        val screen = host("""{"students":[{"_id":"s1"}],
            "paymentLogs":[{"studentId":"s1","txn_id":"txn-9","products":"c1","amount":499,"pg":"razorpay"},
                           {"studentId":"s1","txn_id":"txn-5","products":"c2","amount":99,"pg":"razorpay"}]}""")
        // Idling first lets the launcher's pending main-thread work finish before the channel is
        // published to.
        shadowOf(Looper.getMainLooper()).idle()
        // Two transactions are logged, and only the one asked for, txn-9, must appear in the
        // summary.
        PaymentModule.publishPaymentChannelData(screen to TransactionRecieptBundle("txn-9"))
        // Runs any main-thread work queued by the publish, so a resulting activity start is
        // recorded before opened reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val root = opened(screen, OrderSummaryActivity::class.java).window.decorView
        StudyScreens.shown(root, "Order txn-9")
        // The logged amount of 499 is shown as a decimal, which gives "499.0".
        StudyScreens.shown(root, "Amount: ₹ 499.0")
    }

    @Test
    fun postPaymentScreenShowsTheBoughtCourse() {
        val screen = host("""{"students":[{"_id":"s1","globalPassExpiry":{"expiry":"2027-03-01T00:00:00Z"}}]}""")
        // Only the course id and name carry real values here, and the success title is built from
        // the name "Algebra".
        RenbeTixInfoActivity.launch(screen, "c1", "Algebra", "", 0, "", true)
        val root = opened(screen, RenbeTixInfoActivity::class.java).window.decorView
        StudyScreens.shown(root, "You have enrolled in Algebra")
        StudyScreens.shown(root, "Payment Successful")
        StudyScreens.shown(root, "Start learning")
    }

    @Test
    fun postPaymentRowsCarryThePassExpiry() {
        // No screen is needed, so the backend is started without host. stop still closes it.
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1","globalPassExpiry":{"expiry":"2027-03-01T00:00:00Z"}}]}""").first
        val viewModel = RenbeTixInfoViewModel(RuntimeEnvironment.getApplication().resources)
        viewModel.fetchPostPaymentData("c1", "Algebra", true, "", 1, "30 Days", false, false)
        // The wait ends on anything other than Loading, so an Error also ends it and then appears
        // in the assertion message.
        val result = StudyScreens.waitFor { viewModel.postPaymentLiveData.value?.takeIf { it !is RequestResult.Loading } }
        assertTrue("got $result", result is RequestResult.Success)
        assertTrue(((result as RequestResult.Success).data as List<*>).isNotEmpty())
        // Loading the rows also stores the student's expiry in RenbeTixState, which is read back
        // here.
        assertEquals("2027-03-01T00:00:00Z", RenbeTixState.getTbPassExpiryDate())
    }

    @Test
    fun referAndEarnShowsTheCourseAndItsInviteLink() {
        val screen = host("""{"students":[{"_id":"s1","referral":{"id":"AB12","cashbackAmount":100}}]}""")
        RenbeTixReferralInfoActivity.launch(screen, "Algebra", "", true, "c1")
        val activity = opened(screen, RenbeTixReferralInfoActivity::class.java)
        val link = activity.findViewById<TextView>(R.id.referral_link)
        // The link is filled in asynchronously, so the test waits for the course suffix before
        // comparing the whole text.
        StudyScreens.waitFor { link.text.toString().takeIf { it.endsWith("/select/c1") } }
        // The dollar sign is escaped so Kotlin keeps it as literal text rather than starting a
        // template.
        assertEquals("https://link.app.example/2qFShLpZ39?\$deeplink_path=app://main/select/c1", link.text.toString())
        StudyScreens.shown(activity.window.decorView, "Algebra")
    }

    @Test
    fun referralChannelOpensTheEarningsWithCodeTotalAndFriends() {
        // The s2 referral belongs to another student, so the expected total is 50, from Ravi's 50
        // plus Mina's 0.
        val screen = host("""{"students":[{"_id":"s1","referral":{"id":"AB12"}}],
            "referrals":[{"referredBy":"s1","name":"Ravi","status":"purchased","cashback":50},
            {"referredBy":"s1","name":"Mina","status":"joined","cashback":0},
            {"referredBy":"s2","name":"Other","status":"purchased","cashback":50}]}""")
        // takeIf turns a failed trySend into null, which keeps waitFor retrying until the bus
        // accepts the screen.
        StudyScreens.waitFor { ContextEventBus.contextFlow.trySend(screen).isSuccess.takeIf { it } }
        shadowOf(Looper.getMainLooper()).idle()
        // Two starts are expected: the launcher opens home, and home in turn opens the earnings
        // screen.
        val home = opened(screen, DashboardActivity::class.java)
        val root = opened(home, ReferralsActivity::class.java).window.decorView
        StudyScreens.shown(root, "Your referral code: AB12")
        StudyScreens.shown(root, "Total earned: ₹ 50.0")
        StudyScreens.shown(root, "Ravi · purchased · ₹ 50.0")
        StudyScreens.shown(root, "Mina · joined · ₹ 0.0")
    }
}
