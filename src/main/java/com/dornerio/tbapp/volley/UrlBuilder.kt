package com.dornerio.tbapp.volley

/** Web pages of the app's site, from the path an app link names. */
class UrlBuilder {
    fun getFullUrl(path: String): String = WEB_BASE_URL + path.removePrefix("/")

    companion object {
        const val WEB_BASE_URL = "https://learnhub.example/"
    }
}
