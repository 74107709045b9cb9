package app.attempted

import android.content.res.Resources
import com.dornerio.tbapp.repo.repositories.TbSelectRepo
import io.reactivex.Single
import kotlinx.coroutines.runBlocking

/** Home's live-coaching row: the student's select classes as live-coaching cards. */
class HomeRepository(resources: Resources) {
    private val selectRepo = TbSelectRepo(resources)

    /** At most [count] cards, one per class the student has, in the order the server lists them. */
    fun getLiveCoachingItems(count: Int): Single<ArrayList<Any>> = Single.fromCallable {
        val response = runBlocking { selectRepo.getMyClasses() }
        response.classes.take(count).mapTo(ArrayList<Any>()) {
            with(selectRepo) { it.toLiveCoaching(response.curTime) }
        }
    }
}
