package com.dornerio.tbapp.models.misc;

import androidx.annotation.Keep;

/** A section of a test being taken: its questions and, for sectional timing, its time in seconds. */
@Keep
public class Section {
    public String title;
    public int qCount;
    public int time;
    public TestQuestion[] questions = new TestQuestion[0];
}
