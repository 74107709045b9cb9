/*
 * Runs one question search through the repository's service, sending the query, key and count with
 * the fixed type "pyp" and returning the resulting test.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tests.pypSubmodule.Test.PYPTest

class PypQuesSearchFetch(
        private val repo: PreviousYearPaperRepo,
        private val query: String,
        private val key: String,
        private val count: Int
) {

    suspend fun fetch(): PYPTest {
        return repo.pypService.searchPypTests(query, "pyp", key, count)
    }
}
