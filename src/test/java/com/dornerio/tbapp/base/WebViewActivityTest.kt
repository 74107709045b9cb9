/*
 * Checks how WebViewActivity handles a link: launch puts the normalised link in the intent's URL
 * extra, the opened screen loads that link in its WebView and shows the title in the toolbar, and
 * normalizeUrl adds https only when the scheme is missing.
 */
package com.dornerio.tbapp.base

import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import android.widget.TextView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.ui.R as UiR
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A link opened in the app's web page screen: the scheme-less link gets https, the title shows. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun launchLoadsTheNormalisedUrlUnderItsTitle() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        // A link that starts with // has no scheme, so https is put in front of it.
        WebViewActivity.launch(host, "//help.app.example/terms", "Terms")
        val intent = shadowOf(host).nextStartedActivity
        assertEquals("https://help.app.example/terms", intent.getStringExtra("URL"))

        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // Robolectric's WebView shadow records the last address loaded instead of fetching it.
        assertEquals("https://help.app.example/terms", shadowOf(page.findViewById<WebView>(UiR.id.webView)).lastLoadedUrl)
        assertEquals("Terms", page.findViewById<TextView>(UiR.id.toolbar_title_tv).text.toString())
    }

    @Test
    fun keepsAFullUrlAsItIs() {
        assertEquals("http://a.example/x", WebViewActivity.normalizeUrl("http://a.example/x"))
        assertEquals("https://a.example", WebViewActivity.normalizeUrl("a.example"))
    }
}
