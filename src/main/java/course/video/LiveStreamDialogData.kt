package course.video

/** What the live-stream dialog shows for an entity: whether it is live now and whether it was downloaded. */
data class LiveStreamDialogData(val id: String?, val isLiveNow: Boolean?, val isDownloaded: Boolean = false)
