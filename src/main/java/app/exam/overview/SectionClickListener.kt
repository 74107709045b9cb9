package app.exam.overview

/**
 * Interface to communicate section click events
 */
interface SectionClickListener {
    /**
     * sectionKey is the child page URL, null when unmapped, and field is its mapping key.
     */
    fun onSectionClick(sectionKey: String?, field: String)
}
