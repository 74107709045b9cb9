/*
 * Builds the JSON bodies and OkHttp request bodies used for reminder and link calls, plus small
 * view helpers for a shared shimmer style and a visibility toggle. Everything sits in a named
 * companion, so callers use the functions statically. A body from the JSON builders can be passed
 * to toRequestBody to send it as UTF-8 JSON.
 */
package app.masterclass

import android.view.View
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class MasterclassHelper {

    companion object MasterclassUtils{

        fun getReminderParams(childId: String, childType: String, parentId: String, parentType: String): JsonObject {
            val body = JsonObject()
            body.addProperty("childId", childId)
            body.addProperty("childType", childType)
            body.addProperty("parentId", parentId)
            body.addProperty("parentType", parentType)
            return body
        }

        fun buildLessonLinkJson(childId: String, masterclasseriesId: String): JsonObject {
            val body = JsonObject()
            // The link embeds the series id, so the same id fills both parentId and the deep link.
            val deepLink = "learnapp://app.example/masterseries/${masterclasseriesId}"
            body.addProperty("childId", "$childId")
            body.addProperty("childType", "Lesson")
            body.addProperty("parentId", "$masterclasseriesId")
            body.addProperty("parentType", "MasterclassSeries")
            body.addProperty("deepLink", deepLink)
            return body
        }

        fun buildLinkJson(
            childId: String,
            childType: String,
            parentId: String,
            parentType: String,
        ): JsonObject {
            val bodyJson = JsonObject()
            // Unlike buildLessonLinkJson, the link uses parentId whatever parentType is; for
            // example, parentId "42" gives a path ending in masterseries/42.
            val deepLink = "learnapp://app.example/masterseries/${parentId}"
            bodyJson.addProperty("childId", "$childId")
            bodyJson.addProperty("childType", childType)
            bodyJson.addProperty("parentId", "$parentId")
            bodyJson.addProperty("parentType", parentType)
            bodyJson.addProperty("deepLink", deepLink)
            return bodyJson
        }

        fun createShimmer(): com.facebook.shimmer.Shimmer {
            val builder = com.facebook.shimmer.Shimmer.AlphaHighlightBuilder()
            builder.setBaseAlpha(0.7f)
                .setIntensity(0.2f)
                .setDropoff(0.34f)
                .setDuration(3000L)
                .setTilt(20f)
            return builder.build()
        }

        /**
         * Returns the companion itself, so callers can reach these helpers through a property.
         */
        val utils get() = this

        @JvmName("setVisible")
        fun setViewVisible(view: View, value: Boolean) = view.setViewVisible(value)

        fun View.setViewVisible(value: Boolean) {
            // False maps to GONE, not INVISIBLE, so a hidden view also gives up its layout space.
            setVisibility(if (value) View.VISIBLE else View.GONE)
        }

        fun toRequestBody(jsonObject: JsonObject): RequestBody {
            return RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), jsonObject.toString())
        }
    }
}
