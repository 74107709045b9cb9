package app.text

import android.text.Html
import android.text.Spanned

object HtmlParser {

    /** Parses [html] into styled text; [flags] are the Html.FROM_HTML_* flags. */
    fun fromHtml(html: String, flags: Int): Spanned = Html.fromHtml(html, flags)
}
