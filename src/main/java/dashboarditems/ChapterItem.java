package dashboarditems;

import android.view.View;

import com.dornerio.tbapp.models.misc.Chapter;

/**
 * A practice chapter card of the selected exam; the no-argument form is the placeholder shown
 * while the exam's chapters are not cached yet.
 */
public class ChapterItem extends PracticeChapterItem {
    public int index;
    public View.OnClickListener clickListener;

    public ChapterItem() {
    }

    public ChapterItem(Chapter chapter, int index, View.OnClickListener clickListener) {
        this.chapter = chapter;
        this.index = index;
        this.clickListener = clickListener;
    }
}
