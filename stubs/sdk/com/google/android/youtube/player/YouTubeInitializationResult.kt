// Stand-in for the YouTube Android Player API's initialization result (no registry serves it).
package com.google.android.youtube.player

enum class YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, NETWORK_ERROR, SERVICE_MISSING, SERVICE_DISABLED;

    fun isUserRecoverableError(): Boolean = this == SERVICE_MISSING || this == SERVICE_DISABLED
}
