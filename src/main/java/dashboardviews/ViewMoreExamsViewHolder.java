package dashboardviews;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.tbapp.android.ui.activities.nordarel.NordaRelActivity;

/** The "view more exams" row under home's exam list: a tap opens the exams screen. */
public class ViewMoreExamsViewHolder extends RecyclerView.ViewHolder {

    public ViewMoreExamsViewHolder(Context context, View itemView) {
        super(itemView);
        itemView.setOnClickListener(v -> NordaRelActivity.Companion.start(context));
    }
}
