/*
 * Loads ongoing series by label; a null label yields null and skips the repo.
 */
package app.attempted

class OngoingSeriesLoader(private val repo: ExamScreenRepo, private val label: String?) {
    suspend operator fun invoke(): List<Any>? {
        return label?.let { repo.loadOngoingSeries(it) }
    }
}
