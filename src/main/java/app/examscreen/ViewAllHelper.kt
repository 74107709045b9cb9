package app.examscreen

/** A long list shows its first few entries in a section; the rest wait behind a "View all" card. */
object ViewAllHelper {

    private const val SHOWN = 3

    /** Adds up to [limit] entries of [tests] to [sectionList]; true when more remain (the caller then adds the card). */
    fun showViewAll(sectionList: MutableList<Any>, tests: List<Any?>?, limit: Int = SHOWN): Boolean {
        tests.orEmpty().take(limit).filterNotNull().forEach { sectionList.add(it) }
        return tests.orEmpty().size > limit
    }

    fun addViewAllModels(items: MutableList<Any>, targets: List<Any?>?): Boolean = showViewAll(items, targets)

    fun shouldAddViewAll(limit: Int?, items: MutableList<Any>, targets: List<Any?>?): Boolean =
        showViewAll(items, targets, limit ?: SHOWN)
}
