/*
 * Requests all classes on the IO dispatcher with a JSON field selection, then copies only the
 * unenrolled classes from the response into a new list.
 */
package app.attempted

import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.models.selvoLia.unenrolledCourses.AllClassesData
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.repositories.CourseRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class UnenrolledCourseRepo : BaseRepository() {

    /**
     * Built at construction, so the application instance must already exist when this repo is
     * created.
     */
    private val repository = CourseRepository(TBApplication.getInstance().applicationContext.resources)

    suspend fun fetchAllClassData() = withContext(ioDispatcher) {
        val data= async { repository.getAllClasses(buildFieldSelection()) }
        data.await().extractUnenrolledClasses()
    }

    private fun AllClassesData.extractUnenrolledClasses(): List<Any> {
        return arrayListOf<Any>().apply {
            // A null response body or missing unenrolled list yields an empty list rather than
            // null.
            data?.unenrolledClasses?.let {
                addAll(it)
            }
        }
    }

    // Fields requested for each unenrolled class
    private fun buildFieldSelection() =
            "{\"UnenrolledClasses\": {\"class\": {\"titles\": 1," +
                    "\"isDemoModuleAvail\": 1, \"courseLogo\": 1, \"_id\": 1, " +
                    "\"classProperties\": {\"classType\": {\"type\": 1}}}}}"
}
