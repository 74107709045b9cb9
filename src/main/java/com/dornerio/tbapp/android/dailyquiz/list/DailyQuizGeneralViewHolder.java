package com.dornerio.tbapp.android.dailyquiz.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.tbapp.R;

/** The quizzes summary row: how many of today's quizzes the student attempted, and a way to the list. */
public class DailyQuizGeneralViewHolder extends RecyclerView.ViewHolder {

    /** Called when the row's button is tapped. */
    public interface OnQuizClickListener {
        void onClick(View v);
    }

    private final TextView title;
    private final View cta;

    public DailyQuizGeneralViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        cta = itemView.findViewById(R.id.cta);
    }

    public void bind(int attempted, int total, OnQuizClickListener listener) {
        title.setText(itemView.getContext().getString(R.string.home_quizzes_attempted, attempted, total));
        cta.setOnClickListener(listener::onClick);
    }
}
