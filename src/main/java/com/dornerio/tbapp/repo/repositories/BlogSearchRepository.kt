package com.dornerio.tbapp.repo.repositories

import app.network.api.ArticleApi
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single

/** Blog articles found by a search term, a page at a time. */
class BlogSearchRepository : BaseRepository() {

    private val service = retrofit.create(ArticleApi::class.java)

    fun search(term: String, skip: Int, limit: Int = PAGE_SIZE): Single<List<BlogPost>> =
        service.searchArticles(term, skip, limit).map { it.toList() }

    companion object {
        const val PAGE_SIZE = 20
    }
}
