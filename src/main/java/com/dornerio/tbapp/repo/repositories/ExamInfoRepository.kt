package com.dornerio.tbapp.repo.repositories

import app.network.api.ExamPageApi
import com.dornerio.tbapp.models.examPages.childInfo.ChildPage
import com.dornerio.tbapp.models.examPages.info.ExamUpdateAndInfoData
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** An exam's page: its info with the latest updates, and the child pages it links to. */
class ExamInfoRepository : BaseRepository() {

    private val api = retrofit.create(ExamPageApi::class.java)

    /** The exam's info and its recent child pages, both requested at once. */
    suspend fun getInfoAndUpdates(targetSlug: String): ExamUpdateAndInfoData = coroutineScope {
        val info = async { api.getExamPageInfo(targetSlug, "") }
        val updates = async { api.getRecentUpdates(targetSlug, "") }
        val data = info.await().data ?: throw NoSuchElementException("No page for $targetSlug")
        data.latestExamUpdates = updates.await().data?.pages
        data
    }

    suspend fun getChildPage(target: String, slug: String): ChildPage? =
        api.getImportantLinks(target, slug, "").data

    suspend fun getLinksDescription(target: String, linkSlug: String): ChildPage =
        getChildPage(target, linkSlug) ?: throw NoSuchElementException("No page $linkSlug under $target")

    /** The exam's info, requested on its own; the result is null when the exam has none. */
    suspend fun getExamUpdateAndInfo(slug: String): Deferred<ExamUpdateAndInfoData?> = coroutineScope {
        async { api.getExamPageInfo(slug, "").data }
    }
}
