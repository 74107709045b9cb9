package soldarix

/** Pages of the full-screen feature image pager: each image fills the page. */
class FeatureImagesPagerAdapter : FeatureImagesAdapter(fullScreen = true)
