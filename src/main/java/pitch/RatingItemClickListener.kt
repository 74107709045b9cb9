package pitch

/** Told which star rating (1 to 5) the student tapped on a pitch card. */
interface RatingItemClickListener {
    fun onRatingSelected(rating: Int)
}
