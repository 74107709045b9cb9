package com.dornerio.tbapp

import android.os.Looper
import android.widget.ListView
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.android.SplashActivity
import com.dornerio.tbapp.android.router.RouterActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.ui.activities.selectLanguage.SelectLangActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import java.nio.file.Files

/** A new user's start: splash, then the router, then the language picker with the backend's languages. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        val data = Files.createTempFile("start", ".json")
        Files.writeString(data, """{"languages":[
            {"code":"en","name":"English","versionCode":1},
            {"code":"hn","name":"Hindi","versionCode":1},
            {"code":"mr","name":"Marathi","versionCode":99999}]}""")
        backend = BackendServer.start(data)
        System.setProperty("api.base.url", backend.url())
        TestNetwork.online()
    }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun newUserStartReachesLanguagePicker() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val toRouter = shadowOf(splash).nextStartedActivity
        assertEquals(RouterActivity::class.java.name, toRouter.component!!.className)

        val router = Robolectric.buildActivity(RouterActivity::class.java, toRouter).setup().get()
        val toFirst = shadowOf(router).nextStartedActivity
        assertEquals(SelectLangActivity::class.java.name, toFirst.component!!.className)

        val picker = Robolectric.buildActivity(SelectLangActivity::class.java, toFirst).setup().get()
        val list = picker.findViewById<ListView>(R.id.select_lang_list)
        val deadline = System.currentTimeMillis() + 10_000
        while (list.adapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Marathi needs a newer app version than this one, so the picker leaves it out.
        assertEquals(listOf("English", "Hindi"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        assertEquals(0, list.checkedItemPosition)

        // Picking Hindi saves it; the router then sends a new user (no targets yet) to onboarding.
        list.performItemClick(list.getChildAt(1), 1, list.adapter.getItemId(1))
        assertEquals("Hindi", MySharedPreferences.getPrefLanguage())
        assertTrue(Common.isLanguageSelected())
        val back = shadowOf(picker).nextStartedActivity
        assertEquals(RouterActivity::class.java.name, back.component!!.className)
        val router2 = Robolectric.buildActivity(RouterActivity::class.java, back).setup().get()
        assertEquals("com.dornerio.tbapp.onboarding.versionB.main.OnboardingActivity",
            shadowOf(router2).nextStartedActivity.component!!.className)
    }

    @Test
    fun returningUserGoesHome() {
        MySharedPreferences.setPrefLanguage("English")
        MySharedPreferences.markOnboardingCompleted()
        val router = Robolectric.buildActivity(RouterActivity::class.java).setup().get()
        assertEquals(DashboardActivity::class.java.name, shadowOf(router).nextStartedActivity.component!!.className)
    }
}
