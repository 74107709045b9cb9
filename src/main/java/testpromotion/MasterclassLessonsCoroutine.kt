/*
 * Calling an instance suspends until the lessons of the repository's current series come back.
 */
package testpromotion

import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel

class MasterclassLessonsCoroutine(private val repo: PromotionRepository) {

    operator suspend fun invoke(): LessonsModel {
        // The series id is read from the repository on each call, and the status filter is one
        // comma-joined string.
        return repo.masterclassSeriesRepo.getLessonsOfASeries(repo.getSeriesId(), "live,upcoming")
    }
}
