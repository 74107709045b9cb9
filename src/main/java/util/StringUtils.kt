package util

/** Small string helpers for analytics values and request parameters. */
object StringUtils {

    /** "product" -> "Product"; null stays null. */
    fun capitalize(text: String?): String? = text?.replaceFirstChar { it.uppercaseChar() }

    /** Joins the items with commas and no spaces: ["a", "b"] -> "a,b". */
    fun listToString(items: List<Any?>): String = items.joinToString(",")
}
