/*
 * Shows a dialog with a solid background colour that hosts a SimpleExoPlayerFragment in its child
 * container, and returns the activity to portrait when it closes. The arguments Bundle given to
 * newInstance is passed unchanged to the child player, which reads the SimpleExoBundle under the
 * same key. On view creation the dialog reads its arguments, wires the close button, then attaches
 * the player.
 */
package video.player

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.dornerio.video_module.R
import com.dornerio.video_module.videoPlayer.SimpleExoBundle
import helpers.DialogHelper

class ExoPlayerDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(bundleExtra: Bundle) = ExoPlayerDialogFragment().apply { arguments = bundleExtra }
    }

    var playerFragment: SimpleExoPlayerFragment? = null

    /**
     * Does nothing when there are no arguments or no SimpleExoBundle under the key.
     */
    private fun readBundleArguments() = arguments?.let { bundle ->
        bundle.getParcelable<SimpleExoBundle>("video_player_bundle_new")?.let {
            applyBundle(it)
        }
    }

    fun applyBundle(bundle: SimpleExoBundle) {

    }

    override fun getTheme(): Int = com.dornerio.tbapp.resource_module.R.style.ExoDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog.window != null) {
            dialog.window?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireActivity(),
                        com.dornerio.tbapp.resource_module.R.color.listprimary_black
                    )
                )
            )
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.simple_exo_player_dialog_fragment, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before super, so the activity returns to portrait however the dialog closes,
        // whether by the close button or by back.
        activity?.let { DialogHelper.setOrientation(it, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) }
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readBundleArguments()
        setupCloseButton()
        attachPlayerFragment()
    }

    private fun setupCloseButton() {
        (view?.findViewById<View>(R.id.close_iv) as ImageView).setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun onCloseClick(view: View) {
        // Child transactions are popped synchronously first, then the dialog itself is dismissed.
        childFragmentManager.popBackStackImmediate()
        dismiss()
    }

    /**
     * Each call builds a new player fragment, and replace swaps out whatever the container holds,
     * so a recreated dialog shows one fresh player instead of stacking two.
     */
    private fun attachPlayerFragment() = this.arguments?.let { bundle ->
        val newPlayerFragment = SimpleExoPlayerFragment.newInstance(bundle)
        this.playerFragment = newPlayerFragment

        childFragmentManager
            .beginTransaction()
            .replace(R.id.exo_player_FCV, newPlayerFragment, "exo_player_dialog_fragment")
            .commit()
    }
}
