package util

/** Text shaping for the test screens. */
object DurationFormatter {

    /** Question or option html made ready for the question web view: its line breaks become <br>. */
    @JvmStatic
    fun format(html: String): String = html.replace("\r\n", "\n").replace("\n", "<br>")
}
