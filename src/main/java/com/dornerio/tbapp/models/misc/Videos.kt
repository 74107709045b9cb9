package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class Videos {
    var curTime: String = ""
    var data: Data = Data()

    @Keep
    class Data {
        /** The videos of each category, keyed by category id. */
        var videos: Map<String, List<Video>> = emptyMap()
    }

    @Keep
    class Video {
        var id: String = ""
        var name: String = ""
        /** Length in seconds. */
        var duration: Long = 0
        /** The YouTube video id. */
        var url: String = ""
        var curTime: String = ""
        var durationToShow: String = ""
        var youtubeUrl: String = ""

        /** The length as h:mm:ss, or m:ss under an hour. */
        fun setDurationToShow() {
            val h = duration / 3600
            val m = duration % 3600 / 60
            val s = duration % 60
            durationToShow = if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
        }

        fun setYoutubeUrl() {
            youtubeUrl = if (url.startsWith("http")) url else "https://www.youtube.com/watch?v=$url"
        }
    }
}
