package com.dornerio.tbapp.volley

import android.content.Context
import android.content.Intent
import com.dornerio.tbapp.android.discuss.DiscussActivity
import com.dornerio.tbapp.prefs.MySharedPreferences

/**
 * Sends the app's own (non-Retrofit) requests as the signed-in student: it carries the student's
 * auth token. Screens create one as they open, [isGuest] for requests made without the token.
 */
class VolleyRequestHelper(val authToken: String?) {

    constructor(isGuest: Boolean) : this(if (isGuest) null else MySharedPreferences.getToken())

    /** Opens the discussion of a question of a test or quiz, in the given language. */
    fun openComments(context: Context, testId: String?, questionId: String?, language: String?) {
        context.startActivity(Intent(context, DiscussActivity::class.java)
            .putExtra(DiscussActivity.DISCUSS_URL, "$COMMENTS_URL?testId=${testId.orEmpty()}&qid=${questionId.orEmpty()}&lang=${language.orEmpty()}")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private companion object {
        const val COMMENTS_URL = "https://forum.example/discuss/question"
    }
}
