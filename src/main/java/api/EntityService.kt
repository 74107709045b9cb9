package api

/** Entity endpoints for the study tab; ChapterRepository creates it but calls none yet. */
interface EntityService
