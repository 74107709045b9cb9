package storage

import android.content.Context
import com.dornerio.tbapp.models.misc.BlogPost
import com.google.gson.Gson
import java.io.File

/** Blog posts kept on the device for reading offline: one JSON file per post under files/blog. */
class LocalBlogStore(context: Context) {

    private val dir = File(context.filesDir, "blog")

    fun save(blogPost: BlogPost) {
        dir.mkdirs()
        file(blogPost.id).writeText(Gson().toJson(blogPost))
    }

    fun delete(id: String) {
        file(id).delete()
    }

    /** Whether the post is kept here, so that its bookmark can be read offline. */
    fun bookmark(id: String): Boolean = file(id).exists()

    private fun file(id: String) = File(dir, "$id.json")
}
