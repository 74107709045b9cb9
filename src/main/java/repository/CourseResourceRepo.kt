package repository

import android.content.res.Resources
import app.download.ModuleRows
import app.network.api.CourseResourceApi
import com.dornerio.tbapp.android.courseResource.data.CResourceTabResponse
import com.dornerio.tbapp.android.modulelist.ModuleListRepo
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import kotlinx.coroutines.withContext

/**
 * A purchased course's resources: the tabs its resource screen shows and, per tab, subject and
 * module type, the modules listed. Download states come from [ModuleListRepo].
 */
class CourseResourceRepo(resources: Resources) : ModuleListRepo(resources) {

    private val api: CourseResourceApi = retrofit.create(CourseResourceApi::class.java)

    suspend fun getTabOrder(productId: String, moduleType: String): BaseResponse<CResourceTabResponse> =
        withContext(ioDispatcher) { api.getTabOrder(productId, moduleType) }

    /** Each module is stamped with the course it was listed under, as the module screens read it back. */
    suspend fun getModuleListForCourseResource(
        courseId: String,
        filterId: String,
        subjectId: String,
        moduleType: String,
        courseTitle: String,
        isSkillCourse: Boolean
    ): ModuleListViewType = withContext(ioDispatcher) {
        val modules = api.getResources(courseId, filterId, subjectId, moduleType, isSkillCourse).data?.modules.orEmpty().mapNotNull(ModuleRows::fromJson)
        modules.forEach {
            it.courseName = courseTitle
            it.selvoLiaModuleBundle?.courseId = courseId
        }
        ModuleListViewType(modules)
    }
}
