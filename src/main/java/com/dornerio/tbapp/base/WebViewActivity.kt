/*
 * Shows a web page in a full-screen WebView. launch normalizes the URL and passes it and a title
 * as extras; onCreate sets up the toolbar, shows the progress bar and loads the URL with
 * JavaScript enabled. The bar hides when a page finishes or the main frame fails, and a failure
 * opens a dialog whose buttons close the activity, open system settings, or recreate the activity
 * to load again. The back key walks the WebView history before leaving.
 */
package com.dornerio.tbapp.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.common.ViewHelper
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.ui.R
import com.dornerio.tbapp.resource_module.R as RM

class WebViewActivity : BaseActivity() {

    /**
     * Checked in onResume together with a live network check; it is cleared before the dialog is
     * shown, so that path opens the dialog only once.
     */
    private var shouldShowNoInternet: Boolean = false
    lateinit var toolbar: Toolbar

    private fun showLoader() {
        findViewById<ProgressBar>(R.id.loaderImage).visibility = View.VISIBLE
    }

    private fun hideLoader() {
        findViewById<ProgressBar>(R.id.loaderImage).visibility = View.GONE
    }

    private fun getUrlExtra(): String? {
        // Null when the activity is started without a URL extra; onCreate then loads nothing and
        // the loader stays visible.
        return intent.getStringExtra("URL")
    }

    private fun isNetworkAvailable(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null when there is no active network; a network that is still connecting also counts as
        // available.
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

    private fun setupToolbar(){
        toolbar = findViewById(R.id.toolbar_actionbar)
        // The resource title is the default, replaced by the TITLE extra only when that extra is
        // non-empty.
        var toolbarTitle = resources.getString(RM.string.tb)
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("TITLE"))){
            toolbarTitle = intent.getStringExtra("TITLE").toString()
        }
        // A click on the toolbar acts as the back action.
        ViewHelper.configureToolbar(toolbar, toolbarTitle, "").setOnClickListener { onBackPressed() }

        setSupportActionBar(toolbar)
    }

    private fun showErrorDialog(message: String, title: String, context: Context) {
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(message)
        alertDialogBuilder.setMessage(title)
        alertDialogBuilder.setNegativeButton("Cancel") { dialog, which -> finish() }
        alertDialogBuilder.setNeutralButton("Settings") { _, _ ->
            val intent = Intent(Settings.ACTION_SETTINGS)
            startActivity(intent)
        }
        // recreate runs onCreate again, which reloads the URL from the same intent.
        alertDialogBuilder.setPositiveButton("Retry") { _, _ -> recreate() }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        setupToolbar()
        showLoader()
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.setSupportZoom(false)
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                hideLoader()
            }

            // This callback fires for failed subresources too, not only the main page; only a
            // main page failure shows the no-internet dialog.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if (request?.isForMainFrame == true) {
                    hideLoader()
                    showErrorDialog(getString(RM.string.no_internet_connection),
                            getString(RM.string.please_connect_to_internet), this@WebViewActivity)
                }
            }

        }
        getUrlExtra()?.let {
            findViewById<WebView>(R.id.webView).loadUrl(it)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While the WebView has history, back navigates within it and the key is consumed;
        // otherwise normal back handling closes the activity.
        return if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(
                        R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
            true
        } else super.onKeyDown(keyCode, event)

    }

    override fun onResume() {
        super.onResume()
        if (shouldShowNoInternet && !isNetworkAvailable()) {
            shouldShowNoInternet = false
            showErrorDialog(getString(RM.string.no_internet_connection),
                    getString(RM.string.please_connect_to_internet), this)
        }
    }

    companion object {
        fun normalizeUrl(url: String): String {
            var tempUrl = url
            if (!tempUrl.startsWith("http")) {
                tempUrl = if (tempUrl.startsWith("//")) {
                    "https:$tempUrl"
                } else {
                    "https://$tempUrl"
                }
            }
            return tempUrl
        }

        fun launch(context: Context, url: String, title: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            // Normalized here so the WebView always receives a URL with a scheme.
            intent.putExtra("URL", normalizeUrl(url))
            intent.putExtra("TITLE", title)
            ContextCompat.startActivity(context, intent, null)
        }
    }
}
