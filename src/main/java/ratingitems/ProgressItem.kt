package ratingitems

/** A list row asking the student to rate what they just finished (the star rating card). */
class ProgressItem
