package com.dornerio.tbapp.models.galveVan.bundle

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The study group (stream) a subject page belongs to. */
@Keep
@Parcelize
data class GalveVanGroup(
    @SerializedName("_id") var id: String = "",
    var title: String = ""
) : Parcelable
