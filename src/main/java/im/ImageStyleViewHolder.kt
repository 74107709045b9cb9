/*
 * Its companion factory inflates it from item_dashboard_style_image. StyleViewHolder.bind calls
 * show, then sets the row's tap.
 */
package im

import android.view.View
import android.widget.ImageView
import app.common.ImageLoader
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.masterclassmodule.StyleableViewModel
import lessons2.LessonsExploreSharedViewModel

/** A styled row shown as its image. */
internal class ImageStyleViewHolder(view: View, listener: LessonsExploreSharedViewModel?) : StyleViewHolder(view, listener) {

    private val imageView: ImageView = view.findViewById(R.id.style_image_iv)

    override fun show(item: StyleableViewModel) {
        ImageLoader.loadImage(imageView.context, imageView, item.imageUrl)
        // The row's text is not drawn here, so it becomes the image's spoken description.
        imageView.contentDescription = item.text
    }

    companion object {
        val factory = StyleRowFactory(R.layout.item_dashboard_style_image, ::ImageStyleViewHolder)
    }
}
