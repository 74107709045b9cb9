/*
 * Fetches previous-year-paper questions by picking a key from the repository, running a search
 * with it, and passing the returned test back to the repository to build the final list.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tests.pypSubmodule.Test.PYPTest
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PypQuesDataFetch(
        private val repo: PreviousYearPaperRepo,
        private val useAlternate: Boolean,
        private val query: String,
        private val count: Int
) {
    suspend fun fetch(): List<Any> = coroutineScope {
        // useAlternate chooses the key getter here and is passed again to buildQuesList, so both
        // steps use the same mode.
        val key = if (!useAlternate) { repo.getQuesKey() }
        else {
            repo.getQuesKeyAlt()
        }
        // The deferred is awaited right away, so the search still runs before the list is built.
        val searchResult = async { PypQuesSearchFetch(repo, query, key, count).fetch() }
        val test: PYPTest = searchResult.await()
        repo.buildQuesList(test, query, useAlternate)
    }
}
