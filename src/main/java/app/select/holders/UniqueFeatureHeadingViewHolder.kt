/*
 * Shows the heading row above a features list. create inflates the layout held in layoutRes, and
 * bindHeading fills the title, the optional description and the icon from one of two
 * string-and-icon sets, chosen by isSkill.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import bindings.TbSelectHeadingBinding
import com.dornerio.tbapp.select.R

class UniqueFeatureHeadingViewHolder(private val binding: TbSelectHeadingBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        val layoutRes = R.layout.tb_select_unique_feature_heading

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup) : UniqueFeatureHeadingViewHolder {
            val binding: TbSelectHeadingBinding =
                DataBindingUtil.inflate(inflater, layoutRes, viewGroup, false)
            return UniqueFeatureHeadingViewHolder(binding)
        }
    }

    /**
     * isSkill defaults to false, which picks the select-features strings; true picks the
     * skill-features strings. The icon comes from ViewHelper.getThemedIconRes, called with 4 or 2.
     * The safe call on headingDescriptionTv skips the description when the binding has no such
     * view.
     */
    fun bindHeading(item: Any, isSkill: Boolean = false) {
        val icon: Int
        if (isSkill) {
            binding.headingTitleTv.text = binding.root.context.getString(com.dornerio.tbapp.select.R.string.skill_features_heading_title)
            binding.headingDescriptionTv?.text = binding.root.context.getString(com.dornerio.tbapp.select.R.string.skill_features_heading_description)
            icon = ViewHelper.getThemedIconRes(4)
        } else {
            binding.headingTitleTv.text =
                binding.root.context.getString(com.dornerio.tbapp.select.R.string.select_features_heading_title)
            binding.headingDescriptionTv?.text = binding.root.context.getString(com.dornerio.tbapp.select.R.string.select_features_heading_description)
            icon = ViewHelper.getThemedIconRes(2)
        }
        // The resolved resource id is loaded as a drawable through the root view's context.
        binding.headingIv.setImageDrawable(ContextCompat.getDrawable(binding.root.context, icon))
    }
}
