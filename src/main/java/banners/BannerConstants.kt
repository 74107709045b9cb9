package banners

object BannerConstants {

    /** Banner names by course id, for event labels; a course without a banner has none. */
    object BannerNames {
        val map: Map<String, String> = HashMap()
    }
}
