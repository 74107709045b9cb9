package qm

/** Marks a view model that home's lesson rows may hand their clicks to. */
interface LessonsApiClient
