package app.product

/** What home needs of a course a card links to: its title, whether it's bought, whether it's a live class. */
data class ProductDetails(val title: String, val isPurchased: Boolean, val isLiveClass: Boolean)
