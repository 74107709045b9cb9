package util

/** A student's name for headings and messages: words capitalised; empty when there is none. */
object NameFormatter {

    @JvmStatic
    fun formatName(name: String?): String = if (name.isNullOrBlank()) "" else names.NameFormatter.format(name)

    @JvmStatic
    fun formatStudentName(name: String?) = formatName(name)
}
