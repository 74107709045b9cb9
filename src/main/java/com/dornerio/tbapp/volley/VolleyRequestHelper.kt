package com.dornerio.tbapp.volley

import com.dornerio.tbapp.prefs.MySharedPreferences

/**
 * Sends the app's own (non-Retrofit) requests as the signed-in student: it carries the student's
 * auth token. Screens create one as they open, [isGuest] for requests made without the token.
 */
class VolleyRequestHelper(val authToken: String?) {

    constructor(isGuest: Boolean) : this(if (isGuest) null else MySharedPreferences.getToken())
}
