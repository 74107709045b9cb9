package com.dornerio.tbapp.models.videoPlayer

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
class VideoPlayerBundle : Parcelable
