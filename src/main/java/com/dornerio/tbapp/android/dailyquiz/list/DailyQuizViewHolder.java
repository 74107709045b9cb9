package com.dornerio.tbapp.android.dailyquiz.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.tbapp.R;
import com.dornerio.tbapp.models.dailyQuiz.DailyQuizQuizItem;
import com.dornerio.tbapp.models.misc.Test;

/** One of today's quizzes: its title and start; a tap on its button hands the quiz to the listener. */
public class DailyQuizViewHolder extends RecyclerView.ViewHolder {

    /** Called with the quiz whose button was tapped. */
    public interface OnQuizAttemptListener {
        void onQuizSelected(Test test);
    }

    private final TextView title;
    private final TextView subtitle;
    private final View cta;
    private final View division, divisionBottom;

    public DailyQuizViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        subtitle = itemView.findViewById(R.id.subtitle);
        cta = itemView.findViewById(R.id.cta);
        division = itemView.findViewById(R.id.division);
        divisionBottom = itemView.findViewById(R.id.division_bottom);
    }

    /** Rows of a group are joined: only the group's first row draws the top divider, only its last the bottom one. */
    public void bind(DailyQuizQuizItem item, OnQuizAttemptListener listener, boolean isLast, boolean isFirst) {
        Test test = item.getTest();
        title.setText(test.title);
        String startsFrom = item.getPassesTestPassStart().getTestPassStartsFrom();
        subtitle.setText(startsFrom.isEmpty() ? "" : itemView.getContext().getString(R.string.home_quiz_starts, startsFrom));
        cta.setOnClickListener(v -> listener.onQuizSelected(test));
        division.setVisibility(isFirst ? View.VISIBLE : View.GONE);
        divisionBottom.setVisibility(isLast ? View.VISIBLE : View.GONE);
    }
}
