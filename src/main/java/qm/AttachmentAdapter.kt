package qm

/** Marks a view model that home's attachment rows may hand their clicks to. */
interface AttachmentAdapter
