/*
 * An immutable video summary: id, view count, name, video id and thumbnail.
 */
package com.dornerio.tbapp.models.ixbeVex.model

import androidx.annotation.Keep

@Keep
class VideoInfo(
    val id: String?,
    val viewCount: Long,
    val name: String?,
    val videoId: String?,
    val thumbnail: String?
)
