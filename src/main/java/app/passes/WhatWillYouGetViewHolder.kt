/*
 * Renders a course summary card: HTML-formatted course and exam counts, a logo, one row for each
 * main content entry, and a collapsible description holding one row for each sub content entry.
 * Each bind clears both containers and then inflates fresh child rows, so a recycled holder shows
 * only the current item's rows. Logos are loaded into ImageViews with Glide. The expand toggle
 * flips the description between GONE and VISIBLE, rotating the arrow and fading the alpha.
 */
package app.passes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCoursesWhatWillYouGetBinding
import app.text.HtmlParser
import app.ui.LiveStatusStyler
import com.bumptech.glide.Glide
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.pageScreen.MainContent
import com.dornerio.tbapp.models.pageScreen.OnlineCoursesX
import com.dornerio.tbapp.models.pageScreen.SubContent

class WhatWillYouGetViewHolder(
    var context: Context,
    private val binding: ItemCoursesWhatWillYouGetBinding
) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(
            context: Context,
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): WhatWillYouGetViewHolder {
            val binding = DataBindingUtil.inflate<ItemCoursesWhatWillYouGetBinding>(
                inflater,
                R.layout.item_courses_what_will_you_get,
                viewGroup,
                false
            )

            return WhatWillYouGetViewHolder(context, binding)

        }

    }

    /**
     * The new visibility is chosen from the current one: GONE becomes VISIBLE with the arrow at
     * 360 degrees and alpha animated to 1, and anything else becomes GONE with the arrow at 180
     * degrees and alpha animated to 0. The visibility changes at once, while only the alpha is
     * animated.
     */
    private fun toggleDescription(holder: WhatWillYouGetViewHolder, view: View) {
        holder.itemView.findViewById<LinearLayout>(R.id.linear_layout_courses_description).visibility =
            if (holder.itemView.findViewById<LinearLayout>(R.id.linear_layout_courses_description).visibility == View.GONE) {
                holder.itemView.findViewById<ImageView>(R.id.onClick_expand).rotation = 360F
                holder.itemView.findViewById<LinearLayout>(R.id.linear_layout_courses_description)
                    .animate().alpha(1f)
                View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.onClick_expand).rotation = 180F
                holder.itemView.findViewById<LinearLayout>(R.id.linear_layout_courses_description)
                    .animate().alpha(0f)
                View.GONE
            }
    }

    private fun addMainContentViews(mainContents: List<MainContent>?) {
        itemView.findViewById<LinearLayout>(R.id.linear_layout_courses).removeAllViews()
        mainContents?.forEach {
            // Checked on every pass, so children are added only until the container holds one per
            // item. With 3 contents and an empty container all 3 are added. Views left from an
            // earlier bind are removed first.
            if (itemView.findViewById<LinearLayout>(R.id.linear_layout_courses).childCount != mainContents.size) {
                val view = LayoutInflater.from(itemView.context)
                    .inflate(
                        R.layout.layout_mock_test_what_will_you_get_content,
                        itemView.findViewById<LinearLayout>(R.id.linear_layout_courses),
                        false
                    )
                Glide.with(view.context)
                    .load(it?.logo)
                    .into(view.findViewById<ImageView>(R.id.icon_path))
                // A null value leaves the inflated row's text as the layout defines it; the row is
                // still added.
                it?.value?.let {
                    view.findViewById<TextView>(R.id.whats_include_tv)
                        .apply {
                            LiveStatusStyler.applyText(this, it)
                        }
                }

                itemView.findViewById<LinearLayout>(R.id.linear_layout_courses).addView(view)
            }

        }
    }

    private fun addSubContentViews(subContent: List<SubContent>?) {
        itemView.findViewById<LinearLayout>(R.id.linear_layout_courses_description).removeAllViews()
        subContent?.forEach {
            // The same child-count guard as in addMainContentViews applies here, so at most one
            // row is added for each sub content entry.
            if (itemView.findViewById<LinearLayout>(R.id.linear_layout_courses_description).childCount != subContent.size) {
                val view = LayoutInflater.from(itemView.context)
                    .inflate(
                        R.layout.item_whats_include_sub_content,
                        itemView.findViewById<LinearLayout>(R.id.linear_layout_courses),
                        false
                    )
                Glide.with(view.context)
                    .load(it?.logo)
                    .into(view.findViewById<ImageView>(R.id.drop_down_image))
                it?.value?.let {
                    view.findViewById<TextView>(R.id.drop_down_text)
                        .apply {
                            LiveStatusStyler.applyText(this, it)
                        }
                }

                itemView.findViewById<LinearLayout>(R.id.linear_layout_courses_description)
                    .addView(view)
            }
        }
    }

    /**
     * A null courseCount or examCount sets the corresponding text to null, which clears any text
     * left from an earlier bind.
     */
    fun bind(
        onlineCourses: OnlineCoursesX
    ) {
        itemView.findViewById<TextView>(R.id.course_heading).apply {
            text = onlineCourses.courseCount?.let { HtmlParser.fromHtml(it, 0) }
        }
        itemView.findViewById<TextView>(R.id.course_subheading).apply {
            text = onlineCourses.examCount?.let { HtmlParser.fromHtml(it, 0) }
        }
        // Both containers are rebuilt on every bind; the expand state and arrow rotation are not
        // reset here.
        addMainContentViews(onlineCourses.mainContents)
        addSubContentViews(onlineCourses.subContent)
        Glide.with(context)
            .load(onlineCourses.logo)
            .into(itemView.findViewById<ImageView>(R.id.course_icon))
        // Setting the listener on each bind replaces the one from the previous bind, so a recycled
        // holder does not toggle twice.
        binding.expandToggle.setOnClickListener {
            toggleDescription(this, it)
        }

    }
}
