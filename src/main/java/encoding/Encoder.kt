package encoding

import android.text.Html
import android.text.TextUtils

/** HTML entity escaping for names shown in the app's text templates. */
object Encoder {
    fun decode(text: String?): String = Html.fromHtml(text.orEmpty()).toString()

    fun encode(text: String?): String = TextUtils.htmlEncode(text.orEmpty())
}
