package com.dornerio.tbapp.onboarding.versionB.globalsearch.models

import androidx.annotation.Keep
import com.dornerio.tbapp.models.onboarding.Target
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/** The answer of the onboarding exam search (search/individual over targets). */
@Keep
data class SearchResult(
    @SerializedName("data") val data: Data?
) {
    @Keep
    data class Data(
        @SerializedName("results") val results: Results?,
        @SerializedName("totalCount") val totalCount: TotalCount?
    )

    @Keep
    data class Results(
        @SerializedName("targets") val targets: List<SearchTarget>?
    )

    /** One target found; [last] marks the final one of the whole result. */
    @Keep
    data class SearchTarget(
        @SerializedName("_id") val id: String?,
        @SerializedName("properties") val properties: Target.Properties?,
        var last: Boolean = false
    )

    /** The server sends the count as a bare number. */
    @Keep
    @JsonAdapter(TotalCount.Reader::class)
    data class TotalCount(val value: Int) {
        class Reader : JsonDeserializer<TotalCount> {
            override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext) =
                TotalCount(json.asInt)
        }
    }
}
