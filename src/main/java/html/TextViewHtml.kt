package html

import android.widget.TextView
import app.text.HtmlUtils

/** Shows [html] as styled text (bold, links ...). */
fun TextView.setHtml(html: String) = HtmlUtils.setHtml(this, html)
