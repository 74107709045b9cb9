package formatting

/** A student's name as the app addresses them. */
object NameFormatter {
    /** Letters, spaces, dots and apostrophes only, with runs of spaces made one. */
    fun sanitize(name: String?): String =
        name.orEmpty().replace(Regex("[^\\p{L} .']"), "").replace(Regex("\\s+"), " ").trim()

    /** Each word capitalised, e.g. "asha rao" -> "Asha Rao". */
    fun format(name: String): String =
        name.split(' ').filter { it.isNotEmpty() }.joinToString(" ") { it.lowercase().replaceFirstChar(Char::titlecase) }
}
