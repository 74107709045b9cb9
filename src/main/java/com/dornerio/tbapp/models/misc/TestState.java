package com.dornerio.tbapp.models.misc;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** The student's attempt of a test: whether it is still running, the seconds left and where they were. */
@Keep
public class TestState {
    public boolean isActive;
    @SerializedName("remT")
    public int remainingTimeInSec;
    /** "s~2~q~5": section 2, question 5 (one-based). */
    public String currentQuestion;

    public int getSectionPosition() {
        return position(1);
    }

    public int getQuestionPosition() {
        return position(3);
    }

    private int position(int index) {
        String[] parts = currentQuestion == null ? new String[0] : currentQuestion.split("~");
        try {
            return parts.length > index ? Math.max(1, Integer.parseInt(parts[index])) : 1;
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
