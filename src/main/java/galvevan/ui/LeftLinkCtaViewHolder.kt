/*
 * Row holder for a titled link item that reports taps to analytics. create inflates
 * left_link_cta_item and wraps the binding. bind sets the title and attaches a click listener on
 * each call, replacing any listener left from a recycled item.
 */
package galvevan.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.study_module.R
import com.dornerio.tbapp.models.bundles.StudySyriTorBundle
import com.dornerio.tbapp.models.galveVan.components.LeftLinkCTA
import studyevents.Analytics2
import fenvovan.LeftLinkCtaBinding

class LeftLinkCtaViewHolder(
    val binding: LeftLinkCtaBinding,
    fragmentManager: FragmentManager
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(data: LeftLinkCTA) {
        binding.title.text = data.title
        binding.cta.setOnClickListener {
            // Each tap posts the view's context, paired with a bundle of the item id and
            // SCREEN_STUDY_LESSON, to Analytics2.post.
            Analytics2.post(
                Pair(
                    binding.root.context, StudySyriTorBundle(
                        data.id,
                        StudySyriTorBundle.SCREEN_STUDY_LESSON
                    )
                )
            )
        }
    }

    companion object {
        val layoutId = R.layout.left_link_cta_item

        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            fragmentManager: FragmentManager
        ): LeftLinkCtaViewHolder {
            val binding =
                DataBindingUtil.inflate<LeftLinkCtaBinding>(inflater, layoutId, viewGroup, false)

            return LeftLinkCtaViewHolder(binding, fragmentManager)
        }
    }
}
