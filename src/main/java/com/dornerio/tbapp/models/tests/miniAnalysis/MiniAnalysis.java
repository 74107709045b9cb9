package com.dornerio.tbapp.models.tests.miniAnalysis;

import androidx.annotation.Keep;

import com.dornerio.tbapp.libs.DateUtils;

import com.dornerio.tbapp.models.common.Target;

import java.util.Date;
import java.util.List;

/**
 * A student's short result of one test or quiz attempt: counts, marks, rank among the students and,
 * for a live test, when its ranks come out (endTime plus analysisAfter minutes).
 */
@Keep
public class MiniAnalysis {
    private String type = "";
    private String tid = "";
    private int rank;
    private int totalStudents;
    private boolean isLiveModule;
    private boolean isScholarship;
    private Boolean isAnalysisGenerated;
    private boolean isOutlier;
    private String endTime;
    private long analysisAfter;
    private int correct;
    private int wrong;
    private int partial;
    private int skipped;
    private int totalQues;
    private int duration;
    private String name = "";
    private int maxMarks;
    private double marks;
    private int speed;
    private List<Target> target;
    private boolean isFree;
    private boolean isLive;

    public String getType() { return type; }

    public String getTid() { return tid; }

    public int getRank() { return rank; }

    public int getTotalStudents() { return totalStudents; }

    public boolean isLiveModule() { return isLiveModule; }

    public boolean isScholarship() { return isScholarship; }

    /** Null when the answer doesn't say. */
    public Boolean getIsAnalysisGenerated() { return isAnalysisGenerated; }

    public boolean isOutlier() { return isOutlier; }

    public Date getEndTime() { return DateUtils.parseDate(endTime); }

    /** Minutes after the end time. */
    public long getAnalysisAfter() { return analysisAfter; }

    public int getCorrect() { return correct; }

    public int getWrong() { return wrong; }

    public int getPartial() { return partial; }

    public int getSkipped() { return skipped; }

    public int getTotalQues() { return totalQues; }

    /** Seconds. */
    public int getDuration() { return duration; }

    public String getName() { return name; }

    public int getMaxMarks() { return maxMarks; }

    public double getMarks() { return marks; }

    public int getSpeed() { return speed; }

    /** The exams the test belongs to; null when the answer doesn't say. */
    public List<Target> getTarget() { return target; }

    public boolean isFree() { return isFree; }

    public boolean isLive() { return isLive; }
}
