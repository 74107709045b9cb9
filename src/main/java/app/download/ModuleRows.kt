package app.download

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.DoubtClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LessonItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LiveClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.NotesItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.PracticeModuleItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.QuizItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.VideoLessonItemViewType
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.models.viewType.TestItemViewType
import com.google.gson.Gson
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.stateHandling.course.response.CoursesItem
import modules.ModuleTypes
import com.google.gson.JsonObject
import com.google.android.exoplayer2.offline.Download

/**
 * What the purchased-course module rows share: the texts, opening the module through the
 * dashboard listener (an inactive module opens too: its screen tells when it becomes available),
 * and the download button of the class and video rows.
 */
object ModuleRows {

    /** VideoDownloadViewModel's state for a row waiting for its licence. */
    const val STATE_ENQUEUED = 6

    /**
     * A module as the server lists it, read as the row class its type ("Notes", "Quiz", "Video",
     * ...) is shown with; null for a type no row shows. Its bundle names the module, its course (when
     * the module names its courses) and the click tag the dashboard opens that type by.
     */
    fun fromJson(json: JsonObject): ModuleItemViewType? = when (json.get("type")?.asString) {
        "Notes" -> NotesItemViewType::class.java to ModuleTypes.notesTag()
        "Quiz" -> QuizItemViewType::class.java to ModuleTypes.quizTag()
        "Test" -> TestItemViewType::class.java to ModuleTypes.testQuestionsTag()
        "Live Class" -> LiveClassItemViewType::class.java to ModuleTypes.liveClassTag()
        "Doubt Class" -> DoubtClassItemViewType::class.java to ModuleTypes.doubtClassTag()
        "Video" -> VideoLessonItemViewType::class.java to ModuleTypes.videoTag()
        "Practice" -> PracticeModuleItemViewType::class.java to ModuleTypes.practiceTag()
        "Lesson" -> LessonItemViewType::class.java to ModuleTypes.lessonTag()
        else -> null
    }?.let { (type, tag) ->
        Gson().fromJson(json, type).apply {
            val bundle = selvoLiaModuleBundle ?: SelvoLiaModuleBundle()
            bundle.moduleId = id
            bundle.moduleName = title
            bundle.clickTag = tag
            // the course the module belongs to, as a search hit names it
            Gson().fromJson(json.get("courses"), Array<CoursesItem>::class.java)?.firstOrNull()?.let {
                bundle.courseId = it.id
                bundle.courseName = it.name
            }
            selvoLiaModuleBundle = bundle
        }
    }

    fun bind(
        root: View, title: TextView, metaData: TextView, date: TextView,
        listener: CourseDashboardListener, item: ModuleItemViewType, showDate: Boolean = true
    ) {
        title.text = item.getTitle(root.context)
        metaData.text = item.metaData
        metaData.visibility = if (item.metaData.isEmpty()) View.GONE else View.VISIBLE
        date.text = item.date
        date.visibility = if (showDate && item.date.isNotEmpty()) View.VISIBLE else View.GONE
        root.alpha = if (item.isActive) 1f else 0.6f
        val bundle = item.selvoLiaModuleBundle
        bundle?.isActive = item.isActive
        root.setOnClickListener { bundle?.let { listener.onModuleClicked(it) } }
    }

    /** Shows the row's download state; without a listener the row offers no download. */
    fun bindDownload(icon: ImageView, progress: ProgressBar, item: ModuleItemViewType, listener: VideoDownloadClickListener?) {
        if (listener == null || !item.isActive) {
            icon.visibility = View.GONE
            progress.visibility = View.GONE
            return
        }
        icon.visibility = View.VISIBLE
        val state = item.downloadState
        progress.visibility = if (state == Download.STATE_DOWNLOADING) View.VISIBLE else View.GONE
        progress.progress = item.downloadProgress
        bindDownloadIcon(icon, item, state, listener)
    }

    /** The download icon for [state]; a tap does what the state offers (download, cancel, resume, retry, delete). */
    fun bindDownloadIcon(icon: ImageView, item: ModuleItemViewType, state: Int, listener: VideoDownloadClickListener) {
        icon.setImageResource(
            when (state) {
                Download.STATE_COMPLETED -> android.R.drawable.ic_menu_delete
                Download.STATE_STOPPED -> android.R.drawable.ic_media_play
                Download.STATE_FAILED -> android.R.drawable.ic_popup_sync
                Download.STATE_QUEUED, Download.STATE_DOWNLOADING, STATE_ENQUEUED -> android.R.drawable.ic_menu_close_clear_cancel
                else -> android.R.drawable.stat_sys_download
            }
        )
        icon.setOnClickListener {
            when (state) {
                Download.STATE_COMPLETED -> listener.onDeleteClick(item)
                Download.STATE_STOPPED -> listener.onResumeClick(item)
                Download.STATE_FAILED -> listener.onRetryClick(item)
                Download.STATE_QUEUED, Download.STATE_DOWNLOADING, STATE_ENQUEUED -> listener.onCancelClick(item)
                else -> listener.onDownloadClick(item)
            }
        }
    }

    /** How far a video has been watched, in percent of its duration. */
    fun bindWatchProgress(bar: ProgressBar, watched: Int, duration: Long) {
        bar.max = 100
        bar.progress = if (duration > 0) (watched * 100 / duration).coerceIn(0, 100).toInt() else 0
        bar.visibility = if (watched > 0) View.VISIBLE else View.GONE
    }
}
