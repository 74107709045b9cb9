/*
 * Robolectric tests of a new user's first steps: splash and router, the language picker, password
 * and OTP sign-in, onboarding, a returning user and a cold-opened link. Setup writes a temporary
 * JSON file and starts a BackendServer on it. It also clears the app's shared preferences by
 * reflection, sets the base URL property to the server and marks the network online. Several tests
 * build one activity from the intent the previous one queued, as the system would. waitFor idles
 * the main looper until a condition holds and fails after ten seconds. tap sends real touch events
 * after laying the window out, and chip and texts search the view tree by text.
 */
package com.dornerio.tbapp

import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.android.SplashActivity
import com.dornerio.tbapp.android.applink.ApplinkActivity
import com.dornerio.tbapp.android.router.RouterActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.masterclass.ui.seriesDetails.SeriesDetailsTabActivity
import com.dornerio.tbapp.onboarding.versionA.lorsator.LorsaTorActivity
import com.dornerio.tbapp.onboarding.versionB.main.OnboardingActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.ui.activities.selectLanguage.SelectLangActivity
import com.dornerio.tbapp.ui.activities.forgotPassword.ForgotPasswordActivity
import com.dornerio.tbapp.ui.v2.login.activity.LoginActivityV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.backend.BackendServer
import stub.backend.Store
import java.nio.file.Files
import java.time.Duration

/** A new user's start: splash, router, the language picker with the backend's languages, sign-in, home. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Started in startBackend and closed in stopBackend for each test.
     */
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        // Marathi asks for versionCode 99999; English and Hindi ask for 1. The student has a
        // password, a mobile number for OTP and one target, tgt-po. The Banking super group lists
        // tgt-po, and both targets are popular.
        val data = Files.createTempFile("start", ".json")
        Files.writeString(data, """{"languages":[
            {"code":"en","name":"English","versionCode":1},
            {"code":"hn","name":"Hindi","versionCode":1},
            {"code":"mr","name":"Marathi","versionCode":99999}],
            "students":[{"_id":"stu-1","name":"Asha Rao","email":"asha@example.org","mobile":"9000000001",
            "password":"asha-pass","referral":{"id":"ref-asha"},"targetInfo":[{"_id":"tgt-po"}]}],
            "superGroups":[{"_id":"sg-bank","id":"sg-bank","title":"Banking","targetCount":1,
            "topTargets":[{"id":"tgt-po","title":"Bank PO"}]}],
            "targets":[{"_id":"tgt-po","isPopular":true,"properties":{"title":"Bank PO","logo":"","superGroupInfo":[{"id":"sg-bank"}]}},
            {"_id":"tgt-clerk","isPopular":true,"properties":{"title":"Bank Clerk","logo":"","superGroupInfo":[{"id":"sg-bank"}]}}]}""")
        // Each test starts as a fresh install: MySharedPreferences keeps one store across tests.
        (MySharedPreferences::class.java.getDeclaredField("preferences").apply { isAccessible = true }
            .get(null) as SharedPreferences).edit().clear().commit()
        backend = BackendServer.start(data)
        System.setProperty("api.base.url", backend.url())
        TestNetwork.online()
    }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun newUserStartReachesLanguagePicker() {
        // The intent the splash queued is taken and fed to the next activity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val toRouter = shadowOf(splash).nextStartedActivity
        assertEquals(RouterActivity::class.java.name, toRouter.component!!.className)

        val router = Robolectric.buildActivity(RouterActivity::class.java, toRouter).setup().get()
        val toFirst = shadowOf(router).nextStartedActivity
        assertEquals(SelectLangActivity::class.java.name, toFirst.component!!.className)

        val picker = Robolectric.buildActivity(SelectLangActivity::class.java, toFirst).setup().get()
        val list = picker.findViewById<ListView>(R.id.select_lang_list)
        val deadline = System.currentTimeMillis() + 10_000
        // The adapter is only set once the server's languages arrive, so the loop sleeps before
        // each idle until it exists.
        while (list.adapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Marathi needs a newer app version than this one, so the picker leaves it out.
        assertEquals(listOf("English", "Hindi"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        // English, the first row, starts checked.
        assertEquals(0, list.checkedItemPosition)

        // Picking Hindi saves it; the router then sends a user who has not signed in to sign-in.
        list.performItemClick(list.getChildAt(1), 1, list.adapter.getItemId(1))
        assertEquals("Hindi", MySharedPreferences.getPrefLanguage())
        assertTrue(Common.isLanguageSelected())
        val back = shadowOf(picker).nextStartedActivity
        assertEquals(RouterActivity::class.java.name, back.component!!.className)
        // The router runs again with the intent the picker queued.
        val router2 = Robolectric.buildActivity(RouterActivity::class.java, back).setup().get()
        val toLogin = shadowOf(router2).nextStartedActivity
        assertEquals(LoginActivityV2::class.java.name, toLogin.component!!.className)

        // Sign-in: the account has a password, so the password field shows; then the token is
        // saved, the profile loaded, and a student with targets goes home.
        val login = Robolectric.buildActivity(LoginActivityV2::class.java, toLogin).setup().get()
        login.findViewById<EditText>(R.id.login_id_et).setText("asha@example.org")
        // The first continue sends only the id.
        login.findViewById<View>(R.id.login_continue_btn).performClick()
        val password = login.findViewById<EditText>(R.id.login_password_et)
        // The password field shows only after the first continue has been answered.
        waitFor { password.isShown }
        password.setText("asha-pass")
        login.findViewById<View>(R.id.login_continue_btn).performClick()
        // Sign-in is over once the login activity finishes; the token and name are checked before
        // the next activity is awaited.
        waitFor { login.isFinishing }
        assertTrue(MySharedPreferences.getServerToken().isNotEmpty())
        assertEquals("Asha Rao", MySharedPreferences.getName())
        // peek leaves the intent queued, so the next line can take it.
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(DashboardActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongPasswordStaysOnSignIn() {
        // Built without an intent, starting directly on sign-in.
        val login = Robolectric.buildActivity(LoginActivityV2::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_id_et).setText("asha@example.org")
        login.findViewById<View>(R.id.login_continue_btn).performClick()
        val password = login.findViewById<EditText>(R.id.login_password_et)
        waitFor { password.isShown }
        password.setText("wrong")
        login.findViewById<View>(R.id.login_continue_btn).performClick()
        val error = login.findViewById<TextView>(R.id.login_error_tv)
        waitFor { error.isShown }
        assertTrue(error.text.contains("Incorrect password"))
        // A rejected password must leave no token saved.
        assertTrue(MySharedPreferences.getServerToken().isEmpty())
    }

    @Test
    fun passwordSignInCutOffShowsNoPassword() {
        val login = Robolectric.buildActivity(LoginActivityV2::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_id_et).setText("asha@example.org")
        login.findViewById<View>(R.id.login_continue_btn).performClick()
        val password = login.findViewById<EditText>(R.id.login_password_et)
        waitFor { password.isShown }
        // The connection drops before the password is sent: the error names the request.
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The active network's capabilities are replaced by an empty set, so it no longer reports
        // internet access.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance())
        password.setText("asha-pass")
        login.findViewById<View>(R.id.login_continue_btn).performClick()
        val error = login.findViewById<TextView>(R.id.login_error_tv)
        waitFor { error.isShown }
        // The error names the request path but must not echo the typed password.
        assertTrue(error.text.contains("api/v2/signon/login"))
        assertFalse(error.text.contains("asha-pass"))
    }

    @Test
    fun forgotPasswordSignsInWithOtp() {
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        forgot.findViewById<EditText>(R.id.login_id_et).setText("9000000001")
        forgot.findViewById<View>(R.id.login_continue_btn).performClick()
        val otp = forgot.findViewById<EditText>(R.id.login_otp_et)
        waitFor { otp.isShown }
        // lastOtp reads back the code the server issued to that mobile number, so the test enters
        // it as a user would.
        otp.setText(backend.lastOtp("9000000001"))
        forgot.findViewById<View>(R.id.login_continue_btn).performClick()
        waitFor { forgot.isFinishing }
        // Success is checked through the user id the app stored, stu-1 for this mobile number.
        assertEquals("stu-1", MySharedPreferences.getUserId())
    }

    /**
     * Each round sleeps, then idles. After ten seconds the final assertTrue evaluates the
     * condition once more and fails the test if it is still false.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }

    @Test
    fun onboardingListsExamCategoriesAndACategoryOpensItsExams() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        waitFor { texts(onboarding.window.decorView).contains("Banking") }
        // chip returns the TextView itself, and tap hits it at the middle of its text, where
        // whatever view is on top receives the touch.
        tap(chip(onboarding.window.decorView, "Banking")!!)
        val exams = shadowOf(onboarding).nextStartedActivity
        assertEquals(LorsaTorActivity::class.java.name, exams.component!!.className)
        // The exams screen receives the chosen super group ids as a string array list.
        assertEquals(listOf("sg-bank"), exams.getStringArrayListExtra("super_group_ids"))
    }

    @Test
    fun newUserPicksAnExamInOnboardingAndLandsOnHome() {
        MySharedPreferences.setPrefLanguage("English")
        // Language set and signed in, but onboarding not marked complete, so the router sends the
        // user to onboarding.
        MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
        val router = Robolectric.buildActivity(RouterActivity::class.java).setup().get()
        val toOnboarding = shadowOf(router).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, toOnboarding.component!!.className)

        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, toOnboarding).setup().get()
        val root = onboarding.window.decorView
        // Waiting for Bank Clerk and then tapping Bank PO shows that both popular targets are
        // listed.
        waitFor { texts(root).contains("Bank Clerk") }
        tap(chip(root, "Bank PO")!!)
        val continueButton = onboarding.findViewById<View>(R.id.continueCl)
        waitFor { continueButton.isShown }
        // The continue area must show a single text, the continue string.
        assertEquals(listOf(onboarding.getString(R.string.continue_text)), texts(continueButton))
        // Continue ignores taps in the first 600 ms after start-up (its click debounce).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(continueButton)
        waitFor { shadowOf(onboarding).peekNextStartedActivity() != null }
        assertEquals(DashboardActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
        // The server must hold exactly one studentTargets row, whose comma-separated ids include
        // tgt-po.
        assertTrue("tgt-po" in Store.str(backend.store().where("studentTargets") { true }.single(), "ids").split(","))
    }

    /** A finger's tap at the middle of [view] (of a text, its word) where the window shows it: the view on top there gets it. */
    private fun tap(view: View) {
        val root = view.rootView
        // The whole window is laid out at exactly 1080x1920 px before positions are read; a view
        // left with zero size fails the next assertion.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        assertTrue(view.width > 0 && view.height > 0)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + if (view is TextView && view.layout != null) view.totalPaddingLeft + view.layout.getLineWidth(0) / 2f else view.width / 2f
        val y = at[1] + view.height / 2f
        // A down at time 0 and an up at 50 ms at the same point form a tap, and the root
        // dispatches both to whichever view is hit there.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        // Idling runs the click handlers the touch posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * First TextView in depth-first order whose whole text equals text; unlike texts, it ignores
     * visibility.
     */
    private fun chip(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { chip(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Blank texts are kept here, so the list may hold empty strings.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun returningUserGoesHome() {
        MySharedPreferences.setLanguage("hn")
        MySharedPreferences.setPrefLanguage("Hindi")
        MySharedPreferences.markOnboardingCompleted()
        // The token is a literal, not one issued by the server, yet with language and onboarding
        // saved the router still sends the user home.
        MySharedPreferences.saveServerToken("tok-1", 3600)
        val router = Robolectric.buildActivity(RouterActivity::class.java).setup().get()
        assertEquals(DashboardActivity::class.java.name, shadowOf(router).nextStartedActivity.component!!.className)
    }

    @Test
    fun linkOpenedColdCarriesTheSavedLanguage() {
        // Clearing the in-memory language first shows that onCreate restores it from preferences.
        TBApplication.appLanguage = null
        MySharedPreferences.setLanguage("hn")
        MySharedPreferences.setPrefLanguage("Hindi")
        // The app starts again for a link, which ApplinkActivity opens without the router.
        RuntimeEnvironment.getApplication().onCreate()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://learnhub.example/master-class-series/algebra-basics"))
        val applink = Robolectric.buildActivity(ApplinkActivity::class.java, link).setup().get()
        // The link's path leads to the series details screen, with no router in between.
        assertEquals(SeriesDetailsTabActivity::class.java.name, shadowOf(applink).nextStartedActivity.component!!.className)
        // The saved language is read back: requests carry its code again.
        assertEquals("hn", TBApplication.appLanguage?.code)
    }
}
