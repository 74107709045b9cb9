/*
 * newInstance packs the feature's resource ids into the arguments bundle, and onViewCreated reads
 * them back. The icon, title and description are set only for non-zero ids, and each id in the
 * points array becomes its own text view appended to the points layout.
 */
package app.coursecategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeatures
import com.dornerio.tbapp.select.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * What one feature of a premium course (a personal mentor, ...) offers: its icon, title and
 * description, then each point it lists.
 */
class FeatureDetailBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.feature_detail_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // getInt returns 0 for a missing key, and 0 is never a valid resource id, so a feature
        // without an icon keeps the layout's default.
        args.getInt(IMAGE).takeIf { it != 0 }?.let { view.findViewById<ImageView>(R.id.feature_icon_iv).setImageResource(it) }
        args.getInt(TITLE).takeIf { it != 0 }?.let { view.findViewById<TextView>(R.id.feature_title_tv).setText(it) }
        args.getInt(DESCRIPTION).takeIf { it != 0 }?.let { view.findViewById<TextView>(R.id.feature_desc_tv).setText(it) }
        val points = view.findViewById<LinearLayout>(R.id.feature_points_ll)
        // A missing array adds no points.
        args.getIntArray(POINTS)?.forEach { point -> points.addView(TextView(requireContext()).apply { setText(point) }) }
    }

    companion object {
        private const val TITLE = "title"
        private const val DESCRIPTION = "desc"
        private const val IMAGE = "img"
        private const val POINTS = "details"

        /** The feature's texts are string resources; its listed points are those of them that are. */
        fun newInstance(feature: TBSelectUniqueFeatures) = FeatureDetailBottomSheet().apply {
            // details may hold values of other types; only its Int entries are kept, so a list of
            // two ids and one string gives two points.
            arguments = bundleOf(
                TITLE to feature.title,
                DESCRIPTION to feature.desc,
                IMAGE to feature.img,
                POINTS to feature.details.filterIsInstance<Int>().toIntArray()
            )
        }
    }
}
