package textformat

import androidx.core.text.HtmlCompat

/** Renders a server title that may carry simple HTML markup as styled text. */
object TextFormatter {
    fun format(text: String): CharSequence =
        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
}
