package html

import android.text.Html

object HtmlTextHelper {

    /** Decodes the HTML entities of [data] ("&lt;p&gt;" gives "<p>"), leaving the text as text. */
    @JvmStatic
    fun unescapeHtml(data: String): String =
        Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY).toString()

    /** [data] without its images, for a text preview of a question. */
    @JvmStatic
    fun processHtml(data: String): String = data.replace(Regex("<img[^>]*>", RegexOption.IGNORE_CASE), "")
}
