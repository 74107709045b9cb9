/*
 * Holds a dashboard row whose view_more_tv text, when tapped, switches the dashboard to its home
 * tab.
 */
package app.dashboard;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.tbapp.R;
import com.dornerio.tbapp.android.DashboardActivity;

public class ViewMoreViewHolder extends RecyclerView.ViewHolder {

    public ViewMoreViewHolder(final Context context, View itemView) {
        super(itemView);
        itemView.findViewById(R.id.view_more_tv).setOnClickListener(
            view -> onViewMoreClick(context, view)
        );
    }

    /**
     * The context must be a DashboardActivity; any other context throws ClassCastException on the
     * click.
     */
    private static void onViewMoreClick(Context context, View view) {
        ((DashboardActivity) context).selectHomeTab();
    }

}
