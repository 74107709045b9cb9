/*
 * Dialog that pages through feature images and reports how far the user got. onViewCreated first
 * reads the FeaturesClickModel from the arguments, then loads the pager and jumps to the selected
 * image, then wires the close button. A page callback keeps currentPage and maxViewed current.
 * Closing posts both values on the default EventBus before dismissing.
 */
package app.velvira

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.tbapp.models.course.FeaturesImageViewedModel
import com.dornerio.tbapp.models.velviRa.FeaturesClickModel
import com.dornerio.tbapp.resource_module.R

import soldarix.FeatureImagesPagerAdapter

import coursebinding.FeaturesImagesViewpagerBinding

import de.greenrobot.event.EventBus

class FeaturesImagesDialog : DialogFragment() {
    lateinit var binding: FeaturesImagesViewpagerBinding
    private lateinit var adapter: FeatureImagesPagerAdapter
    /**
     * Can also be set from outside; init overwrites it only when the arguments carry a model.
     */
    var clickModel: FeaturesClickModel? = null

    /**
     * currentPage is 1-based and maxViewed is the highest 1-based page reached; both stay 0 until
     * a page is selected.
     */
    private var currentPage = 0
    private var maxViewed = 0

    init {
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black)
    }


    private fun setupViewPager() {
        adapter = FeatureImagesPagerAdapter()
        binding.viewPager.adapter = adapter
        val list = clickModel?.allFeatureImages
        if (list?.isNotEmpty() == true) {
            adapter.submitList(list.toList())
        }

        // The tab configuration block sets nothing, so the tabs carry no text or icon and only
        // follow the pager position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, { _: TabLayout.Tab, _: Int -> }).attach()
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener)

        // A selectedPosition of -1 means no starting image, and the counter keeps its layout text
        // until a page is selected; selectedPosition 2 with 5 images shows "3/ 5".
        if (clickModel != null && clickModel?.selectedPosition != -1) {
            binding.viewPager.currentItem = clickModel!!.selectedPosition
            binding.pageCountText.text = "${binding.viewPager.currentItem + 1}/ ${clickModel?.allFeatureImages?.size
                ?: 0}"
        }
    }

    private fun init() {
        val bundle = arguments
        bundle?.getParcelable<FeaturesClickModel>(featureImagesKey)?.let {
            clickModel = it
        }
    }

    private fun setupClickListener() {
        binding.closeButton.setOnClickListener { postViewedAndDismiss(it) }
    }

    private fun postViewedAndDismiss(view: View) {
        // Posts maxViewed then currentPage, so after swiping to the fourth image and back to the
        // third this sends 4 and 3.
        EventBus.getDefault().post(FeaturesImageViewedModel(maxViewed, currentPage))
        dismiss()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog.window != null) {
            dialog.window?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.listprimary_black
                    )
                )
            )
        }
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            com.dornerio.tbapp.select.R.layout.features_images_viewpager_dialog,
            container,
            false
        )
        return binding.root
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val size = clickModel?.allFeatureImages?.size ?: 0
            // position is 0-based, so the first of 5 images shows "1/ 5" and sets currentPage to
            // 1.
            binding.pageCountText.text = "${position + 1}/ $size"
            currentPage = position + 1
            // Keeps the highest 1-based page reached. With 4 images it never
            // exceeds 4, even after many swipes back and forth.
            if (maxViewed < size) {
                maxViewed = maxOf(maxViewed, minOf(position + 1, size))

            }

        }
    }

    override fun onDestroy() {
        // Stops the pager from calling into this dialog once it is destroyed.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before setupViewPager, which reads clickModel.
        init()
        setupViewPager()
        setupClickListener()
    }

    companion object {
        private const val ARG_FEATURES = "feature_images"

        /**
         * The bundle must hold the FeaturesClickModel under featureImagesKey for init to find it.
         */
        fun newInstance(bundle: Bundle): FeaturesImagesDialog {
            val fragment = FeaturesImagesDialog()
            fragment.arguments = bundle
            return fragment
        }

        val featureImagesKey: String
            get() = ARG_FEATURES
    }
}
