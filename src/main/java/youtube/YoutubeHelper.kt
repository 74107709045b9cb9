package youtube

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a YouTube video by id in the YouTube app, or the browser when it is missing. */
class YoutubeHelper {
    fun watchUrl(videoId: String) = "https://www.youtube.com/watch?v=$videoId"

    fun open(context: Context, videoId: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(watchUrl(videoId))))
    }
}
