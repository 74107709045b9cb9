/*
 * Binds a five-star rating row. bind stores the listener, sets the prompt text and wires the star
 * clicks. A tap on star N tints stars 1 through N yellow and clears the rest, reports N to the
 * listener, and after 1.5 seconds swaps the prompt and stars for a submitted message. The listener
 * is lateinit, so bind must run before any star is tapped.
 */
package ui.selectpitch

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.test.R
import pitch.RatingItemClickListener

class RatingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set only in bind; reading it before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: RatingItemClickListener

    /**
     * The listener is told first, so it receives the rating before the views are hidden. Handler()
     * uses the calling thread's looper, which for click callbacks is the main thread, so the hide
     * also runs there 1500 ms later.
     */
    private fun notifyRatingSelected(rating: Int) {
        itemClickListener.onRatingSelected(rating)
        Handler().postDelayed({
            hideRatingViews(this)
        }, 1500)
    }

    /**
     * Hides the prompt text and the star row, and shows the submitted message in their place.
     */
    private fun hideRatingViews(holder: RatingViewHolder) {
        if (holder.itemView != null) {
            holder.itemView.findViewById<TextView>(R.id.rate_tv).visibility = View.GONE
            holder.itemView.findViewById<ConstraintLayout>(R.id.stars_cl).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.feedback_submitted_tv).visibility = View.VISIBLE
        }
    }

    /**
     * title is a string resource id, resolved through the item view's context.
     */
    private fun showTitle(title: Int) {
        val buyNowText = itemView.context.getString(title)
        itemView.findViewById<TextView>(R.id.rate_tv).text = buyNowText
    }

    private fun setupRatingClicks() {
        // The color is resolved once per bind and shared by all five click listeners.
        val yellowColor = ContextCompat.getColor(itemView.context, com.dornerio.tbapp.resource_module.R.color.yellow)

        // setOnClickListener replaces any earlier listener, so calling bind again on a recycled
        // holder does not stack handlers.
        itemView .findViewById<ImageView>(R.id.one_rating_Iv)
            .setOnClickListener { onOneRatingClicked(this, yellowColor, it) }

        itemView.findViewById<ImageView>(R.id.two_rating_Iv)
            .setOnClickListener { onTwoRatingClicked(this, yellowColor, it) }

        itemView.findViewById<ImageView>(R.id.three_rating_Iv)
            .setOnClickListener { onThreeRatingClicked(this, yellowColor, it) }

        itemView.findViewById<ImageView>(R.id.four_rating_Iv)
            .setOnClickListener{ onFourRatingClicked(this, yellowColor, it) }

        itemView.findViewById<ImageView>(R.id.five_rating_Iv)
            .setOnClickListener { onFiveRatingClicked(this, yellowColor, it) }
    }

    /**
     * Each of the five handlers tints the stars up to its own number and clears the filter on the
     * rest. For example, tapping star 3 after star 5 leaves stars 4 and 5 untinted and reports 3.
     * The clicked view parameter is not read.
     */
    private fun onOneRatingClicked(holder: RatingViewHolder, yellowColor: Int, oneRating: View) {
        holder.itemView.findViewById<ImageView>(R.id.one_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.two_rating_Iv).colorFilter = null
        holder.itemView.findViewById<ImageView>(R.id.three_rating_Iv).colorFilter = null
        holder.itemView.findViewById<ImageView>(R.id.four_rating_Iv).colorFilter = null
        holder.itemView.findViewById<ImageView>(R.id.five_rating_Iv).colorFilter = null

        holder.notifyRatingSelected(1)
    }

    private fun onTwoRatingClicked(holder: RatingViewHolder, yellowColor: Int, twoRating: View) {
        holder.itemView.findViewById<ImageView>(R.id.one_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.two_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.three_rating_Iv).colorFilter = null
        holder.itemView.findViewById<ImageView>(R.id.four_rating_Iv).colorFilter = null
        holder.itemView.findViewById<ImageView>(R.id.five_rating_Iv).colorFilter = null

        holder.notifyRatingSelected(2)
    }

    private fun onThreeRatingClicked(holder: RatingViewHolder, yellowColor: Int, threeRating: View) {
        holder.itemView.findViewById<ImageView>(R.id.one_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.two_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.three_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.four_rating_Iv).colorFilter = null
        holder.itemView.findViewById<ImageView>(R.id.five_rating_Iv).colorFilter = null

        holder.notifyRatingSelected(3)
    }

    private fun onFourRatingClicked(holder: RatingViewHolder, yellowColor: Int, fourRating: View) {
        holder.itemView.findViewById<ImageView>(R.id.one_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.two_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.three_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.four_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.five_rating_Iv).colorFilter = null

        holder.notifyRatingSelected(4)
    }

    private fun onFiveRatingClicked(holder: RatingViewHolder, yellowColor: Int, fiveRating: View) {
        holder.itemView.findViewById<ImageView>(R.id.one_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.two_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.three_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.four_rating_Iv).setColorFilter(yellowColor)
        holder.itemView.findViewById<ImageView>(R.id.five_rating_Iv).setColorFilter(yellowColor)

        holder.notifyRatingSelected(5)
    }

    /**
     * The listener must be stored before the clicks are wired, since every click path reads it.
     */
    fun bind(ratingItemClickListener: RatingItemClickListener, title: Int){
        itemClickListener = ratingItemClickListener

        showTitle(title)

        setupRatingClicks()
    }
}
