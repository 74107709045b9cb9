package com.dornerio.tbapp.models.misc;

import androidx.annotation.Keep;

import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.SuperGroup;
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.Target;
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TargetGroup;

import java.util.ArrayList;

/** A test as the test screen takes it: settings, sections with their questions (duration in seconds). */
@Keep
public class TestToTake {
    public String _id;
    public String title;
    public int duration;
    public String lang;
    public ArrayList<String> languages;
    public Section[] sections;
    public boolean sectionTimeSharedFlag = true;
    public boolean isSectionalSubmit;
    public Boolean showCalculator;
    public Boolean showNormalCalculator;
    public Object servesOn;
    public String courseId;
    public String courseName;
    public Target[] target;
    public TargetGroup[] targetGroup;
    public SuperGroup[] targetSuperGroup;

    /** Whether some question has both an English and a Hindi text. */
    public boolean containsBothLanguages() {
        if (sections == null) return false;
        for (Section s : sections) {
            for (TestQuestion q : s.questions) {
                if (q.en != null && q.hn != null && q.en.value != null && q.hn.value != null) return true;
            }
        }
        return false;
    }
}
