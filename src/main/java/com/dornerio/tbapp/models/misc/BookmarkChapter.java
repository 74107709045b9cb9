package com.dornerio.tbapp.models.misc;

import androidx.annotation.Keep;

/** A chapter the student bookmarked questions in: its id, its name and the exam it belongs to. */
@Keep
public class BookmarkChapter {
    public String chapterId;
    public String chapterName;
    public String exam;
}
