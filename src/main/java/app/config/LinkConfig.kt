package app.config

/** Link settings shared by the screens that build or report links. */
object LinkConfig {
    /** Short link aliases by exam name; an exam with none registered reports no alias. */
    object AliasMap {
        @JvmField
        val aliases = HashMap<String, String>()
    }
}
