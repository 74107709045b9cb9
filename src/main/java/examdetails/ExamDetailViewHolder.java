package examdetails;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.tbapp.R;

import dashboarditems.ExamDetailItem;

/**
 * One exam row in home's exam list. The row carries the exam id as its tag, which the tap
 * listener reads; the last row of the block has no divider under it.
 */
public class ExamDetailViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    private final TextView title;
    private final View division;

    public ExamDetailViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.full_container);
        title = itemView.findViewById(R.id.title);
        division = itemView.findViewById(R.id.division);
    }

    public void bind(ExamDetailItem item, View.OnClickListener listener, boolean isEnd) {
        title.setText(item.name);
        container.setTag(item.id);
        container.setOnClickListener(listener);
        division.setVisibility(isEnd ? View.GONE : View.VISIBLE);
    }
}
