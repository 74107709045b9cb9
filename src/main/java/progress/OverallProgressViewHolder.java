/*
 * Looks up its two views once in the constructor. Each bind writes the item's progress into both
 * the formatted title and the bar.
 */
package progress;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.tbapp.R;

import dashboarditems.OverallProgressItem;

/** Home's overall-progress row: the percent as text and as a bar. */
public class OverallProgressViewHolder extends RecyclerView.ViewHolder {
    private final TextView title;
    private final ProgressBar progress;

    public OverallProgressViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        progress = itemView.findViewById(R.id.progress);
    }

    public void bind(OverallProgressItem item) {
        title.setText(itemView.getContext().getString(R.string.home_overall_progress, item.progress));
        // The bar takes the same number the title shows. For example, 40 puts the bar at 40 on the
        // bar's own scale.
        progress.setProgress(item.progress);
    }
}
