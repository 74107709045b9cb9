package app.download

/** The download button of a class or video row: each call gets the row's item (a ModuleItemViewType). */
interface VideoDownloadClickListener {
    fun onDownloadClick(moduleItemViewType: Any)
    fun onPauseClick(moduleItemViewType: Any)
    fun onResumeClick(moduleItemViewType: Any)
    fun onRetryClick(moduleItemViewType: Any)
    fun onCancelClick(moduleItemViewType: Any)
    fun onDeleteClick(moduleItemViewType: Any)
}
