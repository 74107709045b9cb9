// Stand-in for the YouTube Android Player API's player fragment (no registry serves the API).
// This host has no YouTube service, so initialising reports SERVICE_MISSING, as the real API does
// on a device without the YouTube app.
package com.google.android.youtube.player

import androidx.fragment.app.Fragment

class YouTubePlayerSupportFragment : Fragment(), YouTubePlayer.Provider {
    override fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING)
    }
}
