/*
 * Fetches PDF resources for examId and pdfId with one suspend call to the repo's pypService,
 * returning the result unchanged.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.common.pyp.PdfResourceData

internal class PdfSearchCoroutine(private val repo: PreviousYearPaperRepo, private val examId: String, private val pdfId: String) {
    suspend operator fun invoke(): PdfResourceData {
        return repo.pypService.getPdfResources(examId, pdfId)
    }
}
