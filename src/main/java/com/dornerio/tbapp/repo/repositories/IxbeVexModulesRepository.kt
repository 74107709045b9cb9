/*
 * Fetches and updates course module data through a Retrofit service built from the base
 * repository. Notes responses go through processModuleResponse, which picks the external-link list
 * or the PDF list by the entity's isExternal flag, styles it, and writes it back onto the entity.
 * Each styled list gets card backgrounds by position, so consecutive rows draw as one rounded
 * group. Suspend methods that wrap their call in withContext run the request on ioDispatcher,
 * while updateModule runs in the caller's context. Methods returning Single leave scheduling to
 * the subscriber.
 */
package com.dornerio.tbapp.repo.repositories

import android.net.Uri

import com.dornerio.tbapp.models.PdfViewerScreenDurationResponseBody
import com.dornerio.tbapp.models.PostResponseBody
import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.ixbeVex.model.IxbeVexEntities
import com.dornerio.tbapp.models.ixbeVex.model.moduleUpdate.ModuleUpdate
import com.dornerio.tbapp.models.ixbeVex.videoModule.LiveStreamTokenData
import com.dornerio.tbapp.models.ixbeVex.videoModule.TokenObject
import com.dornerio.tbapp.models.stateHandling.course.response.ExternalResource
import com.dornerio.tbapp.models.stateHandling.course.response.ResourceUrl

import app.network.api.IxbeVexApi

import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.R

import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import io.reactivex.Single

class IxbeVexModulesRepository : BaseRepository() {

    /**
     * Created once per repository instance, and shared by every request method below.
     */
    private val modulesService = getRetrofit().create(IxbeVexApi::class.java)
    private val classProgressRepository = ClassProgressRepo()
    private val testSeriesRepository = TestSeriesRepository()

    // Keeps entries with a name and url, then gives each a background by its position in the list.
    private fun styleResourceUrls(lists : List<List<ResourceUrl>>?) : List<ResourceUrl> {
        val resourceUrlsList = arrayListOf<ResourceUrl>()
        lists?.forEach { list ->
            list.forEach { resourceUrl ->
                if(resourceUrl.name != null && resourceUrl.url != null) {
                    resourceUrlsList.add(resourceUrl)
                }
            }
        }
        // Position decides the shape. Three entries become top, middle and bottom. Two entries
        // become top and bottom. One entry gets the fully rounded background. An empty or null
        // input returns an empty list.
        if(resourceUrlsList.size >= 2) {
            // Replacing elements by index keeps the size unchanged, so the pass still visits every
            // position. The lambda's it is not used; each branch reads the current element from
            // the list.
            resourceUrlsList.onEachIndexed { index, it ->
                if(index == 0) {
                    // Index 0 is checked first, so the first entry always gets the top background,
                    // even in a two-entry list.
                    resourceUrlsList[0] = resourceUrlsList.first().copy(
                        backgroundRes = com.dornerio.tbapp.resource_module.R.attr.bg_test_card_top_rounded_14dp
                    )
                } else if(index == resourceUrlsList.size - 1) {
                    resourceUrlsList[resourceUrlsList.size - 1] = resourceUrlsList.last().copy(
                        backgroundRes = com.dornerio.tbapp.resource_module.R.attr.bg_test_card_bottom_rounded_14dp
                    )
                } else {
                    resourceUrlsList[index] = resourceUrlsList[index].copy(
                        backgroundRes = com.dornerio.tbapp.resource_module.R.attr.bg_test_card_middle
                    )
                }
            }
        } else if(resourceUrlsList.size == 1) {
            resourceUrlsList[0] = resourceUrlsList.first().copy(
                backgroundRes = com.dornerio.tbapp.resource_module.R.attr.bg_rounded_14dp
            )
        }

        return resourceUrlsList
    }

    // Keeps entries with link text and a link, then gives each a background by its position in the list.
    private fun styleExternalResources(list : List<ExternalResource>?) : List<ExternalResource> {
        val externalResourceList = arrayListOf<ExternalResource>()
        list?.forEach { resourceUrl ->
            if(resourceUrl.linkText != null && resourceUrl.link != null) {
                externalResourceList.add(resourceUrl)
            }
        }
        // Same positional rule as the resource URL list. With four links, index 0 is top, indices
        // 1 and 2 are middle, and index 3 is bottom.
        if(externalResourceList.size >= 2) {
            externalResourceList.onEachIndexed { index, it ->
                if(index == 0) {
                    externalResourceList[0] = externalResourceList.first().copy(
                        backgroundRes = R.attr.bg_test_card_top_rounded_14dp
                    )
                } else if(index == externalResourceList.size - 1) {
                    externalResourceList[externalResourceList.size - 1] = externalResourceList.last().copy(
                        backgroundRes = R.attr.bg_test_card_bottom_rounded_14dp
                    )
                } else {
                    externalResourceList[index] = externalResourceList[index].copy(
                        backgroundRes = R.attr.bg_test_card_middle
                    )
                }
            }
        } else if(externalResourceList.size == 1) {
            externalResourceList[0] = externalResourceList.first().copy(
                backgroundRes = R.attr.bg_rounded_14dp
            )
        }

        return externalResourceList
    }

    /**
     * Mutates the response's entity in place, then returns its data. An isExternal of false or
     * null takes the PDF branch, so only the matching list is filled.
     */
    private fun processModuleResponse(response: CourseModuleResponse): CourseModuleDetailsData{
        if (response.data.entity.isExternal == true) {
            response.data.entity.externalUrlList = styleExternalResources(response.data.entity.external)
        } else {
            response.data.entity.pdfList = styleResourceUrls(response.data.entity.resourceUrls)
        }
        return response.data
    }
    /**
     * Passes the call straight to the service. No thread is chosen here, so the caller's
     * subscribeOn decides where the request runs.
     */
    fun getIxbeVexEntities(
        id: String,
        courseId: String
    ): Single<IxbeVexEntities> = modulesService.getDemoEntities(id, courseId)

    /**
     * Returns the token the caller needs to pass, as its data, into buildLiveStreamUrl.
     */
    suspend fun getLiveStreamToken(): TokenObject = withContext(ioDispatcher) {
        modulesService.getLiveStreamToken()
    }

    /**
     * Appends timestamp, clientId and token as query parameters and keeps any existing ones. For
     * example, a playlist URL ending in .m3u8 gains ?timestamp=…&clientId=…&token=… after its
     * path. Uri.Builder encodes each value.
     */
    fun buildLiveStreamUrl(m3u8Url: String, liveStreamTokenObject: LiveStreamTokenData): String {
        val uri = Uri.parse(m3u8Url)
        val liveStreamUri = uri.buildUpon()
            .appendQueryParameter("timestamp", liveStreamTokenObject.timestamp.toString())
            .appendQueryParameter("clientId", liveStreamTokenObject.clientId.toString())
            .appendQueryParameter("token", liveStreamTokenObject.token)
            .build()
        return liveStreamUri.toString()
    }

    suspend fun getNotesForNonCourseEntity(
        userId: String,
        moduleId: String,
        entityId: String,
        contestId: String
    ): CourseModuleDetailsData = withContext(ioDispatcher) {
        // The async is awaited at once, so the request runs sequentially on ioDispatcher before
        // the response is styled.
        val response = async { modulesService.getNotes(userId, moduleId, entityId, contestId) }.await()
        processModuleResponse(response)
    }

    // The service takes uuid before moduleId.
    suspend fun updateModule(
        courseId: String,
        userId: String,
        status: String,
        moduleId: String,
        uuid: String
    ): ModuleUpdate = modulesService.updateLessonSummary(courseId, userId, status, uuid, moduleId)

    /**
     * Forwards product, student, status and module in the service's own order and returns the
     * Single unchanged.
     */
    fun getModuleUpdate(
        productId: String,
        studentId: String,
        status: String,
        moduleId: String
    ): Single<ModuleUpdate> {
        return modulesService.updateClassStudentModule(
            productId,
            studentId,
            status,
            moduleId
        )
    }

    /**
     * Sends the PDF viewing-time body as the request body and returns the server's post response.
     */
    suspend fun postPDFViewerScreenTimeDuration(requestBody: PdfViewerScreenDurationResponseBody): PostResponseBody = withContext(ioDispatcher) {
        async { modulesService.syncNotes(body = requestBody) }.await()
    }

    /**
     * Maps entityId to the service's testId and languageCode to testLang.
     */
    suspend fun postTestLang(entityId: String, languageCode: String): ModuleUpdate = withContext(ioDispatcher) {
        async {
            modulesService.updateTestLanguage(
                testId = entityId,
                testLang = languageCode
            )
        }.await()
    }

}
