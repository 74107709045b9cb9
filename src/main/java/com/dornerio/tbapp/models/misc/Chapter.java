package com.dornerio.tbapp.models.misc;

import androidx.annotation.Keep;

/** A chapter of an exam's practice syllabus: its id, name and subject. */
@Keep
public class Chapter {
    public String id;
    public String name;
    public String subjectId;
}
