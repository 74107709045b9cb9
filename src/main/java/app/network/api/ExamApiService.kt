package app.network.api

/** Exam endpoints; ServiceBackedRepo creates it but calls none yet. */
interface ExamApiService
