package app.text

import android.text.Html
import android.widget.TextView

object HtmlUtils {

    /** Shows [html] in [textView] as styled text (bold, italics, links as spans). */
    fun setHtml(textView: TextView, html: String) {
        textView.text = HtmlParser.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }
}
