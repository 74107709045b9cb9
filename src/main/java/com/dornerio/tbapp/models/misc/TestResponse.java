package com.dornerio.tbapp.models.misc;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;

/** The student's response to one question of a test being taken, with the visits that make up its time. */
@Keep
public class TestResponse {
    public boolean isBookmarked;
    public String markedOption;
    public String[] multiMarkedOptions;
    /** Seconds spent on the question over all visits. */
    public int time;
    public String lang;
    public ArrayList<Visit> visits;

    public TestResponse(boolean isBookmarked, String markedOption, int time, Visit visit, String[] multiMarkedOptions) {
        this.isBookmarked = isBookmarked;
        this.markedOption = markedOption;
        this.time = time;
        this.multiMarkedOptions = multiMarkedOptions;
        if (visit != null) visits = new ArrayList<>(Arrays.asList(visit));
    }

    /** One stay on a question, measured on the test's countdown (seconds left at start and end). */
    @Keep
    public static class Visit {
        public int startRemT;
        public int time;
        public String nextqid;
        public ArrayList<Log> logs = new ArrayList<>();

        public void startForTest(int remainingTime) {
            startRemT = remainingTime;
        }

        public void endForTest(int remainingTime) {
            time = Math.max(0, startRemT - remainingTime);
        }

        public void addAnsweredLog(String markedOption, String[] multiMarkedOptions) {
            logs.add(new Log("answered", multiMarkedOptions != null && multiMarkedOptions.length > 0
                    ? String.join(",", multiMarkedOptions) : markedOption));
        }

        public void addBookmarkLog(boolean isBookmarked) {
            logs.add(new Log("bookmark", String.valueOf(isBookmarked)));
        }

        public void addLanguageLog(boolean isEnglish) {
            logs.add(new Log("language", isEnglish ? "English" : "Hindi"));
        }

        public void addSidePaneLog(boolean isOpen) {
            logs.add(new Log("sidePane", String.valueOf(isOpen)));
        }
    }

    @Keep
    public static class Log {
        public String type;
        public String value;
        public long at = System.currentTimeMillis();

        Log(String type, String value) {
            this.type = type;
            this.value = value;
        }
    }
}
