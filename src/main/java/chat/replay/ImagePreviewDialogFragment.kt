/*
 * A dialog whose whole view is one ImageView. newInstance stores the URL in the fragment's
 * arguments, so it survives when the dialog is recreated. onViewCreated then loads the URL into
 * the view with Glide.
 */
package chat.replay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide

/** Shows a chat message's image (a doubt's picture) full width; a tap closes it. */
class ImagePreviewDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply {
            // Keeps the image's aspect ratio when it is scaled to fit the dialog.
            adjustViewBounds = true
            setOnClickListener { dismiss() }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request is tied to this fragment's lifecycle. The cast holds because onCreateView
        // always returns an ImageView.
        Glide.with(this).load(arguments?.getString(ARG_IMAGE_URL)).into(view as ImageView)
    }

    companion object {
        private const val ARG_IMAGE_URL = "imageUrl"

        fun newInstance(imageUrl: String) = ImagePreviewDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_IMAGE_URL, imageUrl) }
        }
    }
}
