package com.dornerio.tbapp.models.events;

import com.dornerio.tbapp.models.misc.Section;

/** Asks the test screen to show a question: its section and its index in that section. */
public class EventGoToQuestion {
    public final Section section;
    public final int position;

    public EventGoToQuestion(Section section, int position) {
        this.section = section;
        this.position = position;
    }
}
