/*
 * Fetches PDF resources for examId, passing languageId in the getPdfResources slot where
 * PdfSearchCoroutine passes pdfId.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.common.pyp.PdfResourceData

internal class PdfLanguageSearchCoroutine(private val repo: PreviousYearPaperRepo, private val examId: String, private val languageId: String) {
    suspend operator fun invoke(): PdfResourceData {
        return repo.pypService.getPdfResources(examId, languageId)
    }
}
