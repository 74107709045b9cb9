package config

/** Exam ids as links and saved preferences name them. */
object LinkConfig {

    /**
     * The exam id tables: [validExams] the ids the app knows (id to title), [aliases] old duplicate
     * ids to the id that replaced them, [removedExams] ids that no longer exist. The app fills
     * them from the exam list the server sends.
     */
    object AliasMap {
        @JvmField
        val validExams: MutableMap<String, String> = HashMap()

        @JvmField
        val aliases: MutableMap<String, String> = HashMap()

        @JvmField
        val removedExams: MutableSet<String> = HashSet()
    }
}
