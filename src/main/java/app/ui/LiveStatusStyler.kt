package app.ui

import android.widget.TextView
import app.text.HtmlUtils

/** Applies server-sent heading text, which may carry HTML markup, to a text view. */
object LiveStatusStyler {

    fun applyText(textView: TextView, text: String?) {
        HtmlUtils.setHtml(textView, text.orEmpty())
    }
}
