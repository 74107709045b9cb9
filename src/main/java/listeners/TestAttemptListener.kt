package listeners

/**
 * What a test-attempt screen reports to the attempt's state holder: the language, a marked
 * answer, the section shown and the progress through it.
 */
interface TestAttemptListener {
    fun setSelectedLanguage(selectedLang: String)
    fun onOptionMarked(markedResponse: String, questionId: String, sectionNo: Int, immediate: Boolean)
    fun onSectionIndexChanged(index: Int)
    fun onProgressChanged(progress: Int)
}
