package app.attempted

import android.content.res.Resources
import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData
import com.dornerio.tbapp.repo.repositories.TbSelectRepo
import io.reactivex.Single
import kotlinx.coroutines.runBlocking

/** Home's my-courses rows: the student's select classes as enrolled classes. */
class HomeRepository(resources: Resources) {
    private val selectRepo = TbSelectRepo(resources)

    /** At most [count] rows, one per class the student has, in the order the server lists them. */
    fun getLiveCoachingItems(count: Int): Single<ArrayList<Any>> = Single.fromCallable {
        val response = runBlocking { selectRepo.getMyClasses() }
        response.classes.take(count).mapTo(ArrayList<Any>()) { c ->
            EnrolledClassData().apply {
                classes._id = c.id
                classes.titles = c.titles
                classes.courseLogo = c.courseLogo
                course._id = c.id
                title = c.titles
                progressPercentage = c.totalModules?.takeIf { it > 0 }?.let { c.modulesCompleted * 100 / it } ?: 0
                // The classes reply names no next live class.
                nextLiveClassStatus = "live_class_expired"
            }
        }
    }
}
