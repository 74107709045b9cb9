package courses

/** The course videos' download manager, as the select page's download dialog reaches it. */
typealias CourseVideoFooterHelper = app.video.VideoDownloadManager
