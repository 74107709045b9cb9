/*
 * Shows a discussion forum page in a WebView and covers it with a loader until loading reaches 100
 * percent. onCreate takes the URL from the intent extra, or the default URL when the extra is
 * missing or empty, then sets up the toolbar, loads the page and logs a screen view. The server
 * token is sent as a cookie only when the URL is https on the default URL's host. The web client
 * keeps every navigation inside the WebView and runs a script after each page to remove the header
 * controls. Back presses walk the WebView history before leaving the screen.
 */
package com.dornerio.tbapp.android.discuss

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.databinding.ActivityDiscussBinding
import com.dornerio.tbapp.prefs.MySharedPreferences
import app.common.ViewHelper

class DiscussActivity : BaseActivity() {

    private lateinit var viewDataBinding: ActivityDiscussBinding

    /**
     * Replaced in onCreate only when the intent carries a non-empty URL.
     */
    private var discussUrl = DEFAULT_DISCUSS_URL

    companion object {
        private const val DEFAULT_DISCUSS_URL = "https://forum.example/discuss"
        /**
         * Intent extra key shared by start and onCreate.
         */
        val DISCUSS_URL = "discuss_url"

        fun start(context: Context, discussUrl: String) {
            val intent = Intent(context, DiscussActivity::class.java)
            intent.putExtra(DISCUSS_URL, discussUrl)
            context.startActivity(intent)
        }
    }

    private fun loadDiscussUrl(url: String) {

        val webView: WebView = viewDataBinding.discussContainerWebview
        val webViewSettings: WebSettings = webView.settings
        // JavaScript must be on, both for the forum page and for the javascript: URL run in
        // onPageFinished.
        webViewSettings.javaScriptEnabled = true
        webViewSettings.domStorageEnabled = true
        webView.webViewClient = DiscussWebViewClient()
        // Keeps the token cookie off any URL that is not https on the default host.
        if (isDiscussHost(url))
            CookieManager.getInstance().setCookie(url, "tb_token=" + MySharedPreferences.getServerToken())
        webView.loadUrl(url)

        //load placeholder
        viewDataBinding.discussLoader.visibility = View.VISIBLE
        var loaderMessage: String = RemoteConfigManager.getInstance().remoteConfig.getString(
            RemoteConfigManager.discussLoaderTextKey
        )
        // Falls back to the bundled string when remote config gives an empty value.
        if (TextUtils.isEmpty(loaderMessage))
            loaderMessage = getString(R.string.it_may_take_a_while_bear_with_us)

        viewDataBinding.discussLoaderText.visibility = View.VISIBLE
        viewDataBinding.discussLoaderText.text = loaderMessage
        //hide the loader once the page has fully loaded
        webView.webChromeClient = object : WebChromeClient() {
            // Only discussLoader is hidden at 100; discussLoaderText's visibility is not changed
            // here.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    if (viewDataBinding.discussLoader !=null)
                        viewDataBinding.discussLoader.visibility = View.GONE
                }
            }
        }
    }

    private fun isDiscussHost(url: String): Boolean {
        val uri = Uri.parse(url)
        val host = uri.host ?: return false
        return "https".equals(uri.scheme, ignoreCase = true) &&
                host.equals(Uri.parse(DEFAULT_DISCUSS_URL).host, ignoreCase = true)
    }

    inner class DiscussWebViewClient : WebViewClient() {
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            e: WebResourceError?
        ) {
            // Forwards to the legacy error callback on API 23+
            if (Build.VERSION.SDK_INT >= 23) {
                // Passes the code, description and URL to the older four-argument callback, and
                // needs view and e to be non-null.
                onReceivedError(view!!,
                    e?.errorCode!!, e.description.toString(), request?.url.toString())
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            //Removes the header controls from the page
            view?.loadUrl("javascript:(function () { " +
                    "\$('.Header-secondary ul.Header-controls').remove();})()" )
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            webResourceRequest: WebResourceRequest
        ): Boolean {
            // Returning true cancels the default handling after loading the URL here, so links
            // never open in another app.
            view.loadUrl(webResourceRequest.url.toString())
            return true
        }
    }

    private fun setupToolbar(){
        // The toolbar id comes from the login module's R class.
        val toolbar = findViewById<View>(com.dornerio.tbapp.login.R.id.toolbar_actionbar) as Toolbar
        ViewHelper.configureToolbar(toolbar, getString(R.string.discuss), "").setOnClickListener {
            onBackPressed()
        }
        setSupportActionBar(toolbar)
    }

    override fun onBackPressed() {
        //If there is a Previous Page got back to it
        if(viewDataBinding.discussContainerWebview.canGoBack())
            viewDataBinding.discussContainerWebview.goBack()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupToolbar and loadDiscussUrl, since both use the
        // inflated views.
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_discuss)

        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(DISCUSS_URL)))
            discussUrl = intent.getStringExtra(DISCUSS_URL)!!

        setupToolbar()
        loadDiscussUrl(discussUrl)
        Analytics.logEvent(
            ScreenViewEvent("Specific Course Discuss"),
            this
        )
    }
}
