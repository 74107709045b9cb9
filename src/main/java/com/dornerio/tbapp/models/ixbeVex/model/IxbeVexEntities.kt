/*
 * Gson model of an entity response. It holds a top-level id, name, type and times, and a Data
 * block that pairs the demo module (Entity) with its course (ClassInfo) and an optional next
 * activity. ClassInfo and Entity both accept "id" or "_id". The nested defaults are non-null
 * instances, so when a key is absent callers still get an object to read.
 */
package com.dornerio.tbapp.models.ixbeVex.model

import androidx.annotation.Keep
import com.dornerio.tbapp.models.stateHandling.course.response.LearningType
import com.dornerio.tbapp.models.stateHandling.course.response.ResourceUrl
import com.google.gson.annotations.SerializedName

@Keep
class IxbeVexEntities {
    var availableFrom: String = ""
    var curTime: String = ""
    var data: Data = Data()
    var id: String = ""
    var name: String = ""
    var type: String = ""

    @Keep
    class Data {
        /** The demo module's course. */
        var classInfo: ClassInfo = ClassInfo()
        /** The demo module itself. */
        var entity: Entity = Entity()
        /**
         * Fully qualified because this package has its own NextActivity class; this field uses the
         * course package's type instead.
         */
        var nextActivity: com.dornerio.tbapp.models.course.NextActivity? = null
    }

    @Keep
    class ClassInfo {
        /**
         * Either the "id" or the "_id" key fills this field.
         */
        @SerializedName(value = "id", alternate = ["_id"])
        var id: String = ""
        var titles: String? = null
        var url: String? = null
        var availTill: String? = null
        var premium: Boolean? = null
    }

    @Keep
    class Entity {
        @SerializedName(value = "id", alternate = ["_id"])
        var id: String = ""
        var name: String? = null
        var description: String? = null
        var type: String = ""
        var learningType: LearningType = LearningType()
        var createdOn: String? = null
        var updatedOn: String? = null
        var servesOn: String? = null
        var availableFrom: String = ""
        var startTime: String = ""
        var endTime: String? = null
        var languages: List<String>? = null
        var availableForDownload: Boolean = false
        var hostingMedium: String = ""
        var m3u8: String = ""
        var videoId: String = ""
        var note: String? = null
        /** One list of files per language. */
        var resourceUrls: List<List<ResourceUrl>> = emptyList()
        var embedChat: Boolean = false
        var hasChatReplay: Boolean = false
        var liveNow: Boolean = false

        /**
         * These accessors return the three flags unchanged.
         */
        fun isEmbedChat() = embedChat
        fun isHasChatReplay() = hasChatReplay
        fun isLiveNow() = liveNow
    }
}
