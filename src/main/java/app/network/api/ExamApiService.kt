package app.network.api

/** The exam service, which ServiceBackedRepo creates; it declares no endpoint. */
interface ExamApiService
