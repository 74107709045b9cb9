package com.dornerio.tbapp.models.params

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** What the blog post screen needs to show an article without fetching it first. */
@Parcelize
@Keep
data class BlogPostActivityParams(
    val id: String,
    val title: String,
    val categoryId: String,
    val content: String,
    val wordCount: Int,
    val date: String,
    val previousActivity: String,
    val ttId: String,
    val categoryName: String,
    val slug: String
) : Parcelable
