package com.dornerio.tbapp.android.practise;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.tbapp.R;
import com.dornerio.tbapp.models.misc.Chapter;

/** A chapter to practise: its name, and how far the student got in it. */
public class PracticeChapterViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private final TextView title;
    private final ProgressBar progress;
    private final View division, divisionBottom;

    public PracticeChapterViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        title = itemView.findViewById(R.id.title);
        progress = itemView.findViewById(R.id.progress);
        division = itemView.findViewById(R.id.division);
        divisionBottom = itemView.findViewById(R.id.division_bottom);
    }

    /** Shows [chapter]; the flags say whether its progress, top and bottom dividers show. */
    public void bind(Chapter chapter, boolean showProgress, boolean showDivision, boolean showDivisionBottom) {
        title.setText(chapter.name);
        progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        division.setVisibility(showDivision ? View.VISIBLE : View.GONE);
        divisionBottom.setVisibility(showDivisionBottom ? View.VISIBLE : View.GONE);
    }

    /** How far the student got in the chapter, in percent. */
    public void setProgress(int percent) {
        progress.setProgress(percent);
    }
}
