package api

/** The study tab's entity service, which ChapterRepository creates; it declares no endpoint. */
interface EntityService
