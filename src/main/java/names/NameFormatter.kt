package names

import java.util.Locale

/** A person's name as shown: each word capitalised, the rest lower case, spaces collapsed. */
class NameFormatter {
    companion object {
        @JvmStatic
        fun format(name: String): String = name.trim().split(Regex("\\s+")).joinToString(" ") { word ->
            word.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) }
        }
    }
}
