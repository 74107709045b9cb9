/*
 * Rebuilds the feature list inside the row's linear layout on every bind. Each feature adds a text
 * view with its count and name, plus a second one with its description when that is not blank.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.course.databinding.CourseOverviewBinding
import com.dornerio.tbapp.models.course.ClassFeature
import com.dornerio.tbapp.select.R

/**
 * The course overview on a selling page: one line per feature of the course ("120 Live classes"),
 * its description under it when there is one.
 */
class ClassFeatureViewHolder(private val binding: CourseOverviewBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): ClassFeatureViewHolder =
            ClassFeatureViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.course_selling_course_overview, viewGroup, false)
            )
    }

    fun bind(classFeature: ClassFeature) {
        // Recycled holders still hold the views of an earlier bind, so the layout is emptied
        // first.
        binding.featuresLl.removeAllViews()
        // Count and name are joined with a space, skipping whichever is null: count 120 and name
        // "Live classes" give "120 Live classes", while a name alone stays as is.
        classFeature.features.orEmpty().forEach { feature ->
            val name = listOfNotNull(feature.count?.toString(), feature.name).joinToString(" ")
            binding.featuresLl.addView(TextView(itemView.context).apply { text = name })
            feature.description?.takeIf { it.isNotBlank() }?.let { description ->
                binding.featuresLl.addView(TextView(itemView.context).apply { text = description })
            }
        }
    }
}
