package images

/**
 * The images attached to a doubt, answer or comment draft, as uploaded addresses; "loading" marks
 * one still uploading.
 */
class ImageListItem(val images: ArrayList<String>) {

    /** The first uploaded image, or null while none has finished uploading. */
    fun getImageUri(): String? = images.firstOrNull { it != LOADING }

    private companion object {
        const val LOADING = "loading"
    }
}
