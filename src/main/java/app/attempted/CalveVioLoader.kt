/*
 * Binds an exam id to repo.loadJallaRix, callable as a suspend function.
 */
package app.attempted

class CalveVioLoader(private val repo: ExamScreenRepo, private val examId: String) {
    suspend operator fun invoke(): List<Any> = repo.loadJallaRix(examId)
}
