package student

/** How the student is named on screen. */
object StudentUtils {
    /** The student's name as given, or "Student" when there is none. */
    fun getDisplayName(name: String?): String = name?.trim().takeUnless { it.isNullOrEmpty() } ?: "Student"

    /** The first word of a name. */
    fun getFirstName(name: String?): String = name?.trim()?.split(Regex("\\s+"))?.firstOrNull().orEmpty()
}
