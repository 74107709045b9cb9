package chapters

import android.content.Context
import com.dornerio.tbapp.models.misc.Chapter
import com.google.gson.Gson

/** The chapters the student practised, kept on the device per exam id. */
class ChapterHelper(context: Context) {

    private val preferences = context.getSharedPreferences("chapters", Context.MODE_PRIVATE)

    /** The chapters kept for exam [examId], most recent first; null when none are kept. */
    fun getChapters(examId: String?): Array<Chapter>? {
        val json = preferences.getString(examId ?: return null, null) ?: return null
        return Gson().fromJson(json, Array<Chapter>::class.java)
    }
}
