package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Entity(
    var resourceUrlList: List<ResourceUrl> = emptyList(),
    var isDemoClass: Boolean = false,
    var hasChatReplay: Boolean = false,
    var chatRoomId: String = "",
    var chatIsNotGeneratedYet: Boolean? = null,
    var liveStreamingVideo: Boolean = false,
    var m3u8: String = "",
    var hostingMedium: String = "",
    var url: String = "",
    var videoId: String = "",
    var hoursLeft: Long? = 0,
    var timeDiff: Long = 0,
    var startTime: String = "",
    @get:JvmName("entityType") var type: String = "",
    var availableFrom: String = "",
    var isReleased: Boolean = false,
    var isLiveNow: Boolean = false,
    var isStreamBroken: Boolean = false,
    @SerializedName(value = "id", alternate = ["_id"]) @get:JvmName("entityId") var id: String = "",
    var duration: Long = 0,
    var aspectRatio: AspectRatio = AspectRatio(),
    var watchProgress: Long = 0,
    var isLiveCurrently: Boolean = false,
    var live: Boolean = false,
    var miniAnalysis: MiniAnalysis? = null,
    var status: String = "",
    var hasAccess: Boolean = false,
    var isExternal: Boolean? = null,
    var resourceUrls: List<List<ResourceUrl>>? = null,
    var external: List<ExternalResource>? = null,
    var pdfList: List<ResourceUrl> = emptyList(),
    var externalUrlList: List<ExternalResource> = emptyList()
) {
    /** The entity's type ("Video", "Quiz", ...). */
    fun getType(): String = type

    fun getId(): String = id

    /** The class's live-poll questions, in the order they were asked. */
    var liveQuestionInfo: MutableList<LiveQuestionInfo>? = null

    var name: String? = null
    var entityName: String? = null
    var description: String? = null
    var instructors: List<Instructor>? = null
    var courses: List<CoursesItem>? = null
    var target: List<Target>? = null
    var curTime: String? = null
    var recordedVideo: Boolean = false
    /** A quiz's, practice's or test's number of questions. */
    var qCount: Int = 0
    /** A notes module's own text (HTML). */
    var note: String? = null
    /** A test's maximum marks. */
    var maxM: Int = 0
    var endTime: String? = null
    var isOffline: Boolean = false
    var availableForDownload: Boolean = false
    var rscInfo: RscInfo? = null
    /** Instructors, description and rating prompt the video screen lists under the player (set by the app). */
    var entityUIComponentList: List<Any>? = null

    /** The recording's processing state ("pending", "cancelled", ...). */
    @Keep
    class RscInfo(var status: String? = null)
    @Keep
    class Target(var id: String? = null, var title: String? = null)
}
