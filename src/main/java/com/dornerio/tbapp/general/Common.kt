package com.dornerio.tbapp.general

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.provider.MediaStore
import android.os.Vibrator
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.dornerio.study_module.ui.chapterScreen.ChapterActivity
import com.dornerio.tbapp.models.galveVan.bundle.ChapterPageBundle
import com.dornerio.tbapp.models.misc.Chapter
import android.widget.Toast
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.volley.BlogApi
import storage.LocalBlogStore
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.prefs.MySharedPreferences
import config.LinkConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Small helpers the screens share: messages, sizes, dates as text, sharing. */
object Common {

    private const val TAG = "Common"

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int {
        val metrics = (context?.resources ?: return dp.toInt()).displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** Columns for a grid of [count] answer bubbles: as many 48dp cells as fit, never more than [count]. */
    @JvmStatic
    fun getGridSpanCount(context: Context, count: Int): Int {
        val perRow = (getScreenWidth(context) / dpToPx(context, 48f)).coerceAtLeast(1)
        return perRow.coerceAtMost(count.coerceAtLeast(1))
    }

    /** The names of a test's exams, comma separated, for analytics labels. */
    @JvmStatic
    fun getSpecificExamNames(exams: Array<com.dornerio.tbapp.models.misc.TestSpecificExam>?): String =
        exams.orEmpty().joinToString(",") { it.name }

    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showShortToast(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showToastMessage(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showMessage(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showErrorMessage(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showErrorToast(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showSuccessToast(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showLongToast(context: Context?, message: String?) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun logException(throwable: Throwable?) {
        Log.e(TAG, throwable?.message.orEmpty(), throwable)
    }

    @JvmStatic
    fun parseDate(time: String?): Date? = DateUtils.parseDate(time)

    @JvmStatic
    fun parseDateTime(time: String?): Date? = DateUtils.parseDate(time)

    @JvmStatic
    fun parseServerTime(time: String?): Date = DateUtils.parseServerTime(time)

    @JvmStatic
    fun parseServerDate(time: String?): Date = DateUtils.parseServerDate(time)

    @JvmStatic
    fun isValidServerDate(time: String?) = DateUtils.isValidServerDate(time)

    @JvmStatic
    fun formatDate(date: Date?, pattern: String): String = DateUtils.formatDate(date, pattern)

    /** A blog post's server date as "01 May 2024". */
    @JvmStatic
    fun formatDate(time: String?): String = DateUtils.formatDate(DateUtils.parseDate(time))

    @JvmStatic
    fun formatDateTime(date: Date?, pattern: String): String = DateUtils.formatDate(date, pattern)

    /** [date] in [pattern], written in UTC. */
    @JvmStatic
    fun getCustomFormattedStringDate_defaultUTC(date: Date?, pattern: String): String =
        date?.let { SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(it) }
            .orEmpty()

    /** Seconds from [second] to [first]. */
    @JvmStatic
    fun getSecondsDifference(first: Date?, second: Date?): Int =
        if (first == null || second == null) 0 else ((first.time - second.time) / 1000).toInt()

    /** "4h 20m" or "20m 5s" from [from] to [to]. */
    @JvmStatic
    fun getTimeRemainingString(from: Date, to: Date?): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(((to?.time ?: from.time) - from.time).coerceAtLeast(0))
        val hours = seconds / 3600
        val minutes = seconds / 60 % 60
        return if (hours > 0) "${hours}h ${minutes}m" else "${minutes}m ${seconds % 60}s"
    }

    /** How long ago a time in epoch milliseconds was, e.g. "3 hours ago". */
    @JvmStatic
    fun getTimeAgo(timestamp: Long): String = android.text.format.DateUtils
        .getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS)
        .toString()

    /** Percentage of the free and paid tests that are attempted (0 when there are none). */
    @JvmStatic
    fun calculateProgress(attempted: Int, freeTests: Int, paidTests: Int): Int {
        val total = freeTests + paidTests
        return if (total <= 0) 0 else (attempted * 100 / total).coerceIn(0, 100)
    }

    @JvmStatic
    fun getCommaSeperated(values: Array<String>): String = values.joinToString(", ")

    @JvmStatic
    fun joinStrings(values: Array<String>): String = values.joinToString(",")

    /** Html with its tags removed and its entities decoded, trimmed. */
    @JvmStatic
    fun cleanHtml(html: String?): String =
        Html.fromHtml(html.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString().trim()

    @JvmStatic
    fun formatText(text: String?) = cleanHtml(text)

    /** A link path segment as words: dashes and underscores as spaces, lower case, trimmed. */
    @JvmStatic
    fun normalizeText(text: String?): String =
        text.orEmpty().replace('-', ' ').replace('_', ' ').trim().lowercase(Locale.ROOT)

    @JvmStatic
    fun isValidIntent(context: Context?, intent: Intent?): Boolean =
        context != null && intent != null && (intent.extras != null || intent.data != null)

    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            logException(e)
        }
    }

    /** Opens the system share sheet for "[title]\n[text]"; [chooser] wraps it in a chooser. */
    @JvmStatic
    fun shareText(chooser: Boolean, context: Context?, title: String?, text: String?) {
        context ?: return
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title.orEmpty())
            putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, text).joinToString("\n"))
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(if (chooser) Intent.createChooser(intent, title).apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) } else intent)
    }

    @JvmStatic
    fun share(chooser: Boolean, context: Context?, title: String?, text: String?) = shareText(chooser, context, title, text)

    @JvmStatic
    fun showShareDialog(chooser: Boolean, context: Context?, title: String?, text: String?) =
        shareText(true, context, title, text)

    /** A picture of [view] as it is drawn now; null before it is laid out. */
    @JvmStatic
    fun getBitmapFromView(view: View?): Bitmap? {
        if (view == null || view.width == 0 || view.height == 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** True once a language was picked, i.e. the preferred language is stored. */
    @JvmStatic
    fun isLanguageSelected(): Boolean = MySharedPreferences.hasPrefLanguage()

    /**
     * Asks whether to keep reading in the language just chosen ([isEnglish]: English, else Hindi);
     * [yes] stores it as the preferred language, [no] leaves the preference unset.
     */
    @JvmStatic
    fun showLanguageDialog(context: Context?, yes: String, no: String, isEnglish: Boolean) {
        context ?: return
        val language = if (isEnglish) "English" else "Hindi"
        androidx.appcompat.app.AlertDialog.Builder(context)
            .setMessage(context.getString(com.dornerio.tbapp.R.string.keep_language_prompt, language))
            .setPositiveButton(yes) { _, _ -> MySharedPreferences.setPrefLanguage(language) }
            .setNegativeButton(no, null)
            .show()
    }

    /** True for an exam id the app knows (LinkConfig's table of valid exams). */
    /**
     * Takes [post] off the student's saved articles (the copy kept in [store] and the server's) and
     * shows its bookmark [icon] as unset. [screen] and [source] name where the student did it.
     */
    @JvmStatic
    fun removeBookmark(context: Context, screen: String, post: BlogPost, store: LocalBlogStore, icon: ImageView, source: String) {
        store.delete(post.id)
        BlogApi().removeBookmark(post)
        post.saved = false
        icon.setImageResource(R.drawable.ic_blog_bookmark)
    }

    @JvmStatic
    fun isValidExam(examId: String?): Boolean =
        !examId.isNullOrEmpty() && LinkConfig.AliasMap.validExams.containsKey(examId)

    /**
     * Shares [bitmap] (saved to the device's pictures) with "[text] [link]" through a chooser titled
     * [title], started from [activity] for [requestCode]; without a picture only the text goes.
     */
    @JvmStatic
    fun shareBitmap(
        context: Context, bitmap: Bitmap?, text: String?, link: String?, title: String?, requestCode: Int, activity: Activity,
    ) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, listOf(text, link).filterNot { it.isNullOrEmpty() }.joinToString(" "))
        }
        bitmap?.let { @Suppress("DEPRECATION") MediaStore.Images.Media.insertImage(context.contentResolver, it, title, null) }
            ?.let {
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(it))
            }
        activity.startActivityForResult(Intent.createChooser(intent, title), requestCode)
    }

    @JvmStatic
    fun vibrate(context: Context?) {
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (Build.VERSION.SDK_INT >= 26) vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        else @Suppress("DEPRECATION") vibrator.vibrate(50)
    }

    /** Opens [chapter] of exam [examId] on the chapter screen. */
    @JvmStatic
    fun openChapter(context: Context, chapter: Chapter, examId: String?) {
        ChapterActivity.start(context, ChapterPageBundle(subjectId = chapter.subjectId.orEmpty(),
            chapterId = chapter.id.orEmpty(), examName = examId.orEmpty()))
    }

    /** Shares [post]'s title and text; [progress] shows in place of the share [icon] while the share is made. */
    @JvmStatic
    fun shareBlog(context: Context, post: BlogPost, progress: ProgressBar?, icon: ImageView?) {
        progress?.visibility = View.VISIBLE
        icon?.visibility = View.GONE
        shareText(true, context, post.title, Html.fromHtml(post.content.orEmpty()).toString())
        progress?.visibility = View.GONE
        icon?.visibility = View.VISIBLE
    }
}
