/*
 * Gson model of one course module, such as a video, live class, quiz or notes, with its playback,
 * live, access, resource and analysis state. Primary-constructor fields are filled either from
 * JSON or from the field-by-field secondary constructor. That constructor passes the first group
 * on and then sets the body properties one by one. The @get:JvmName annotations on type and id
 * rename their generated getters to entityType() and entityId(). Without them, those getters would
 * clash with the explicit getType() and getId() functions, which keep those names for callers.
 */
package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every primary parameter has a default, so Kotlin also generates a no-argument constructor. Gson
 * then fills only the keys present and leaves the rest at these defaults. id accepts either id or
 * _id.
 */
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

    /**
     * Returns the same value as the renamed entityId() getter.
     */
    fun getId(): String = id

    /** The class's live-poll questions, in the order they were asked. */
    var liveQuestionInfo: MutableList<LiveQuestionInfo>? = null

    /**
     * The properties from here down are not constructor parameters. The data class's copy(),
     * equals(), hashCode() and toString() therefore ignore them, while Gson still reads them by
     * field name.
     */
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
    var learningType: LearningType? = null
    var createdOn: String? = null
    var updatedOn: String? = null
    var servesOn: String? = null
    /** Whether the class shows its chat beside the player. */
    var embedChat: Boolean = false
    var languages: List<String>? = null
    /**
     * thumbnail and slug default to empty text rather than null, unlike the nullable texts above.
     */
    var thumbnail: String = ""
    var slug: String = ""
    /**
     * Null for modules whose reply carries no DRM info.
     */
    var drmInfo: DrmInfo? = null
    var viewCount: Long = 0
    /**
     * Because these flags sit in the body, two entities that differ only in bookmark or completion
     * still compare equal.
     */
    var isBookmarked: Boolean = false
    var isCompleted: Boolean = false

    /** A module the app builds itself (a demo's entity), field by field. */
    constructor(
        isExternal: Boolean?, hasAccess: Boolean, status: String, miniAnalysis: MiniAnalysis?, description: String?,
        learningType: LearningType?, aspectRatio: AspectRatio, type: String, createdOn: String?, availableFrom: String,
        url: String, chatRoomId: String, duration: Long, qCount: Int, name: String?, entityName: String?,
        embedChat: Boolean, startTime: String, maxM: Int, id: String, watchProgress: Long,
        instructors: List<Instructor>?, courses: List<CoursesItem>?, languages: List<String>?,
        availableForDownload: Boolean, isReleased: Boolean, hoursLeft: Long?, timeDiff: Long, isOffline: Boolean,
        updatedOn: String?, servesOn: String?, thumbnail: String, drmInfo: DrmInfo?, slug: String,
        isStreamBroken: Boolean, endTime: String?, liveStreamingVideo: Boolean, hostingMedium: String,
        rscInfo: RscInfo?, m3u8: String, videoId: String, live: Boolean, hasChatReplay: Boolean, isLiveNow: Boolean,
        recordedVideo: Boolean, isLiveCurrently: Boolean, external: List<ExternalResource>?, target: List<Target>?,
        liveQuestionInfo: MutableList<LiveQuestionInfo>?, resourceUrls: List<List<ResourceUrl>>?, curTime: String?,
        chatIsNotGeneratedYet: Boolean?, entityUIComponentList: List<Any>?, isDemoClass: Boolean,
        isBookmarked: Boolean, isCompleted: Boolean, note: String?, pdfList: List<ResourceUrl>?,
        externalUrlList: List<ExternalResource>?, viewCount: Long, resourceUrlList: List<ResourceUrl>
    ) : this(
        resourceUrlList, isDemoClass, hasChatReplay, chatRoomId, chatIsNotGeneratedYet, liveStreamingVideo, m3u8,
        hostingMedium, url, videoId, hoursLeft, timeDiff, startTime, type, availableFrom, isReleased, isLiveNow,
        isStreamBroken, id, duration, aspectRatio, watchProgress, isLiveCurrently, live, miniAnalysis, status, hasAccess,
        isExternal, resourceUrls, external, pdfList ?: resourceUrlList, externalUrlList ?: emptyList()
    ) {
        // By this point the primary call has already taken pdfList, falling back to
        // resourceUrlList when null, and externalUrlList, falling back to an empty list. For
        // example, a null pdfList with two resourceUrlList entries ends up holding those two
        // entries. Every body property must be copied here. Any property added to the body without
        // a matching parameter and assignment keeps its default.
        this.liveQuestionInfo = liveQuestionInfo
        this.name = name
        this.entityName = entityName
        this.description = description
        this.instructors = instructors
        this.courses = courses
        this.target = target
        this.curTime = curTime
        this.recordedVideo = recordedVideo
        this.qCount = qCount
        this.note = note
        this.maxM = maxM
        this.endTime = endTime
        this.isOffline = isOffline
        this.availableForDownload = availableForDownload
        this.rscInfo = rscInfo
        this.entityUIComponentList = entityUIComponentList
        this.learningType = learningType
        this.createdOn = createdOn
        this.updatedOn = updatedOn
        this.servesOn = servesOn
        this.embedChat = embedChat
        this.languages = languages
        this.thumbnail = thumbnail
        this.slug = slug
        this.drmInfo = drmInfo
        this.viewCount = viewCount
        this.isBookmarked = isBookmarked
        this.isCompleted = isCompleted
    }

    /** The recording's processing state ("pending", "cancelled", ...). */
    @Keep
    class RscInfo(var status: String? = null)
    /**
     * One entry of target: an id and a title, both null when absent.
     */
    @Keep
    class Target(var id: String? = null, var title: String? = null)
}
