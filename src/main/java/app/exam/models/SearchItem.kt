/*
 * Holds one search text string, defaulting to empty, compared by value.
 */
package app.exam.models

data class SearchItem(
    val text: String = ""
)
