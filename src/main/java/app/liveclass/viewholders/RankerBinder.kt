/*
 * Shared by the three leaderboard view holders, so each row layout fills its rank, name, score and
 * picture the same way.
 */
package app.liveclass.viewholders

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dornerio.tbapp.models.liveClassPolling.summary.Ranker
import com.jaltetia.liveclasspolling.R

/** Fills a leaderboard row's rank, name, score and picture; the rank badge takes the ranker's color. */
internal fun bindRanker(ranker: Ranker, rank: TextView, name: TextView, score: TextView, image: ImageView) {
    rank.text = ranker.rank.toString()
    // The view's original colors are stored in its tag once, so a recycled row can restore them
    // when a ranker's color is 0.
    if (rank.tag == null) rank.tag = rank.textColors
    if (ranker.color != 0) rank.setTextColor(ContextCompat.getColor(rank.context, ranker.color))
    else (rank.tag as? ColorStateList)?.let { rank.setTextColor(it) }
    name.text = if (ranker.isCurrentUser) name.context.getString(R.string.you) else ranker.name
    // Whole scores print without decimals and others with two: 12.0 shows as 12, 7.5 as 7.50.
    score.text = if (ranker.score % 1.0 == 0.0) ranker.score.toLong().toString() else "%.2f".format(ranker.score)
    Glide.with(image).load(ranker.image).placeholder(R.drawable.ic_course_user_avatar).circleCrop().into(image)
}
