/*
 * Maps a language code to a display name. "hn" in any letter case gives Hindi, and every other
 * code gives English.
 */
package zaldazo

object LanguageNames {
    fun toLanguageName(lang: String) =
        if (lang.equals("hn", true)) { "Hindi" } else { "English" }
}
