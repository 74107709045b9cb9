/*
 * Launches the discuss screen through DiscussActivity.start from a host activity and builds it
 * from the recorded intent. It then checks that the screen's WebView loaded the given link and
 * that its toolbar shows the discuss title. Firebase and remote config are set up first, because
 * the screen's loader text comes from remote config.
 */
package com.dornerio.tbapp.android.discuss

import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A course's discussion link opens the forum page in the discuss screen under its title. */
@RunWith(RobolectricTestRunner::class)
class DiscussActivityTest {

    @Test
    fun startLoadsTheForumLink() {
        // A device with a Firebase sender id has its remote config, which holds the loader text.
        val app = RuntimeEnvironment.getApplication()
        // initializeApp throws if a default app already exists, so it runs only when there is
        // none; the options hold minimal test values.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
        // Both holders get the same instance, so the screen finds a config whichever holder it
        // reads.
        AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
        RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        DiscussActivity.start(host, "https://forum.example/d/42-percentages")
        val intent = shadowOf(host).nextStartedActivity

        val page = Robolectric.buildActivity(DiscussActivity::class.java, intent).setup().get()
        assertEquals("https://forum.example/d/42-percentages",
            shadowOf(page.findViewById<WebView>(R.id.discussContainerWebview)).lastLoadedUrl)
        assertEquals(page.getString(R.string.discuss), page.findViewById<TextView>(R.id.toolbar_title_tv).text.toString())
    }
}
