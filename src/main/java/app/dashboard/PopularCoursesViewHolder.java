/*
 * Holds one dashboard row for popular courses and keeps the inflated item view as rootView.
 */
package app.dashboard;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.tbapp.R;

public class PopularCoursesViewHolder extends RecyclerView.ViewHolder {

    View rootView;

    public PopularCoursesViewHolder(View itemView, Context context) {
        super(itemView);
        rootView = itemView;

        RecyclerView popularCoursesRecyclerView = itemView.findViewById(R.id.popular_courses_rv);
    }

}
