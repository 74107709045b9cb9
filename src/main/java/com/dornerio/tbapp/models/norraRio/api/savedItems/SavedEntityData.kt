/*
 * Holds one page of saved-items results of several kinds, with read-only views over the lesson,
 * video and post lists.
 */
package com.dornerio.tbapp.models.norraRio.api.savedItems

import com.dornerio.tbapp.models.norraRio.api.SavedQuestionListData
import com.dornerio.tbapp.models.vault.savedNotes.StudentNoteForUserLibrary
import androidx.annotation.Keep

/** A page of saved lessons and how many match in all. */
@Keep
class SavedEntityData {
    var lessons: ArrayList<SavedLessonListData> = ArrayList()
    var videos: ArrayList<SavedEntityListData> = ArrayList()
    var count: Int = 0
    var posts: ArrayList<SavedArticleListData> = ArrayList()
    /**
     * Unlike the other lists, these three stay null when nothing fills them, so readers must
     * handle null.
     */
    var norraRio: ArrayList<SavedQuestionListData>? = null
    var studentNotes: ArrayList<StudentNoteForUserLibrary>? = null
    var searchId: String? = null
    /**
     * These getters return the very same lists as lessons, videos and posts, typed as read-only
     * List, so changes through the var fields show here.
     */
    val zalsaTix: List<SavedLessonListData> get() = lessons
    val cyroLia: List<SavedEntityListData> get() = videos
    val savedArticles: List<SavedArticleListData> get() = posts
}
