package config

/** Exam ids as links and saved preferences name them, and the study tab's list settings. */
object LinkConfig {

    /** The page size of the study tab's lesson lists. */
    const val DEFAULT_MIN_LIMIT = 10

    /** Whether study-tab lists are filtered to what the student has access to. */
    const val APPLY_STUDENTS_FILTER_IN_API = true

    /**
     * The exam id tables: [validExams] the ids the app knows (id to title), [aliases] old duplicate
     * ids to the id that replaced them, [removedExams] ids that no longer exist. The app fills
     * them from the exam list the server sends.
     */
    /** Blog topic (target) ids to their titles: the exam titles the app knows. */
    val titlesByTtid: Map<String, String> get() = AliasMap.validExams

    /** Exam ids to the titles analytics reports for the selected exam. */
    object Exams {
        val names: Map<String, String> get() = AliasMap.validExams
    }

    object AliasMap {
        @JvmField
        val validExams: MutableMap<String, String> = HashMap()

        @JvmField
        val aliases: MutableMap<String, String> = HashMap()

        @JvmField
        val removedExams: MutableSet<String> = HashSet()

        /** Language codes to the names analytics reports ("hn" is Hindi). */
        @JvmField
        val languageNames: MutableMap<String, String> = hashMapOf("en" to "English", "hn" to "Hindi")
    }
}
