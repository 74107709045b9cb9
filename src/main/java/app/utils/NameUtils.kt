package app.utils

object NameUtils {
    /** Up to two capital initials from the first and last words: "asha rao" -> "AR", null -> "". */
    fun getInitials(name: String?): String {
        val words = name.orEmpty().trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return ""
        val letters = if (words.size == 1) words[0].take(1) else words.first().take(1) + words.last().take(1)
        return letters.uppercase()
    }
}
