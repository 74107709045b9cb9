package app.download

import android.webkit.WebView

/** Shows an HTML fragment in a WebView. */
object HtmlLoader {
    fun loadHtml(webView: WebView, html: String) =
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
}
