/*
 * Gathers in one mutable holder what a practice screen works from: the info reply, the question
 * list and the stored responses. It also holds parts derived from them, such as stats, analysis, a
 * filtered subset and the questions to start or continue from. All fields are public and are
 * filled from outside; the getters only return them.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions;

import androidx.annotation.Keep;

import com.dornerio.tbapp.models.course.cytaNoInfo.CytaNoInfoResponse;
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.CytaNoQuestionsResponses;
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.CytaNoQuestionsStats;

import com.dornerio.tbapp.models.misc.SelvoLiaScheduleProgressResponse;
import com.dornerio.tbapp.models.selvoLia.ProgressModule;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Everything one practice screen works from: the practice info, its questions, the learner's stored
 * responses, and what the repository derives from them (stats, filters, where to continue).
 */
@Keep
public class CytaNoResponses {
    public CytaNoInfoResponse practiceInfoResponse;
    public CytaNoQuestionsResponse questionsResponse;
    public CytaNoQuestionsResponses questionsResponses;
    public CytaNoBundle cytaNoBundle;
    public CytaNoQuestionsStats questionsStats;
    public SelvoLiaScheduleProgressResponse classProgress;
    public ProgressModule module;
    public CytaNoAnalysis cytaNoAnalysis;
    /**
     * Both stay null until something assigns them, so readers must handle null.
     */
    public CytaNoQuestion continueQuestion;
    public CytaNoQuestion startingQuestion;
    /**
     * Starts as an empty map rather than null, so lookups can run before it is filled.
     */
    public HashMap<String, CytaNoQuestion> questionsHashMap = new HashMap<>();
    public HashMap<String, Integer> langQuestionCountHashMap = new HashMap<>();
    /**
     * Starts empty, so readers get an empty list rather than null before any filter is applied.
     */
    public ArrayList<CytaNoQuestion> filteredQuestionsResponse = new ArrayList<>();
    public int filterCount;
    public boolean practiceAttempted;
    public boolean practiceAttemptedInLesson;
    /**
     * Unlike the primitive flags above, this is a boxed Boolean. It stays null until set, and
     * unboxing it while null throws NullPointerException.
     */
    public Boolean showLanguageIcon;

    public CytaNoInfoResponse getPracticeInfoResponse() { return practiceInfoResponse; }

    public CytaNoQuestionsResponse getQuestionsResponse() { return questionsResponse; }

    public ArrayList<CytaNoQuestion> getFilteredQuestionsResponse() { return filteredQuestionsResponse; }

    public int getFilterCount() { return filterCount; }

    public boolean isPracticeAttemptedInLesson() { return practiceAttemptedInLesson; }
}
