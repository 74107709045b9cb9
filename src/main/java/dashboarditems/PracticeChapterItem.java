package dashboarditems;

import com.dornerio.tbapp.models.misc.Chapter;

/** A chapter to practise, with how far the student got in it (percent); no chapter means "start practising". */
public class PracticeChapterItem {
    public Chapter chapter;
    public int progress;
}
