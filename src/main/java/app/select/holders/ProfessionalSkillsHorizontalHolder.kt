/*
 * Binds one professional skill card in a horizontal list: bind hands the model to the layout's
 * data binding, loads its image with Glide and sets a click handler. The click starts
 * VelviRaActivity with the item's id, marks it as a skill course and tags it with the screen this
 * holder was created for. It then posts an explore event on the default EventBus.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dornerio.tbapp.models.velviRa.SelectExploreEvent
import com.dornerio.tbapp.models.tbSelect.professionalSkills.TbSelectProfessionalSkills
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import com.dornerio.tbapp.select.databinding.ItemTbselectProfessionalSkillsHorizontalBinding
import app.common.ImageLoader
import de.greenrobot.event.EventBus

class ProfessionalSkillsHorizontalHolder (
    val binding: ItemTbselectProfessionalSkillsHorizontalBinding,
    fm: FragmentManager,
    val fromScreen: String,
) : RecyclerView.ViewHolder( binding.root ) {

    companion object Factory {

        private val layoutRes = R.layout.item_tbselect_professional_skills_horizontal

        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            fragmentManager: FragmentManager,
            fromScreen: String
        ) : ProfessionalSkillsHorizontalHolder {
            val binding: ItemTbselectProfessionalSkillsHorizontalBinding =
                DataBindingUtil.inflate(inflater, getLayoutRes(), viewGroup, false)
            return ProfessionalSkillsHorizontalHolder(binding,fragmentManager, fromScreen)
        }

        fun getLayoutRes(): Int = layoutRes
    }

    fun bind(data: TbSelectProfessionalSkills){
        binding.data = data
        // img is turned into a full URL by ImageLoader; the rounded rectangle placeholder shows
        // until the image arrives.
        Glide.with(binding.root.context).load(ImageLoader.getImageUrl(data.img))
            .placeholder(com.dornerio.tbapp.resource_module.R.drawable.black_rounded_rectangle)
            .into(binding.image)
        // The listener is replaced on each bind, so it always uses the current data.
        binding.itemRoot.setOnClickListener {
            VelviRaActivity.start(
                binding.root.context,
                data._id,
                isSkillCourse = true,
                fromScreen = fromScreen
            )
            EventBus.getDefault()
                .post(SelectExploreEvent("ProfessionalSkills", data.title))
        }

    }

}
