/*
 * Shows a course's feature images as a horizontally scrolling nested list. The holder builds its
 * inner RecyclerView setup and FeatureImagesAdapter once, on the first bind, and each later bind
 * hands the image list to that same adapter.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.FeatureImages
import com.dornerio.tbapp.select.R
import soldarix.FeatureImagesAdapter
import selectbinding.CourseSellingDemoItemsBinding

class FeatureImagesViewHolder(private val binding: CourseSellingDemoItemsBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): FeatureImagesViewHolder {
            return FeatureImagesViewHolder(
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.course_selling_demo_items,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Assigned lazily by setupRecyclerView. Reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: FeatureImagesAdapter

    private fun setupRecyclerView() {
        adapter = FeatureImagesAdapter()
        with(binding.rvFeatureImages) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The qualified name is required: inside with(rvFeatureImages), a bare adapter means
            // the RecyclerView's own property.
            adapter = this@FeatureImagesViewHolder.adapter
        }
    }

    fun bind(featureImages: FeatureImages) {
        // This check keeps a recycled holder from creating a second adapter and layout manager.
        if (!this::adapter.isInitialized) {
            setupRecyclerView()
        }
        if (featureImages.images.isNotEmpty())
            adapter.submitList(featureImages.images)
    }
}
