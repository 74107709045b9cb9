/*
 * Static helpers that turn exam arrays, language codes and a language flag into the plain strings
 * sent with analytics events.
 */
package com.dornerio.tbapp.analytics;

import android.text.TextUtils;

import com.dornerio.tbapp.models.misc.TestSpecificExam;

import java.util.Collection;
import java.util.HashSet;

public class AnalyticsHelper {
    /**
     * Joins the names with a bare comma and no space, so names A and B give A,B. A null or empty
     * array gives an empty string.
     */
    public static String joinExamNames(TestSpecificExam[] examArray) {
        String exams = "";
        if (examArray != null && examArray.length > 0) {

            for (int i = 0; i < examArray.length; i++) {
                if (i > 0) {
                    exams += "," + examArray[i].name;
                } else {
                    exams += examArray[i].name;
                }
            }
        }
        return exams;
    }

    public static String getLanguageName(String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return "Not Available";
        } else if (languageCode.equalsIgnoreCase("Hindi") || languageCode.equalsIgnoreCase("hn")) {
            return "Hindi";
        } else {
            return "English";
        }
    }

    public static Collection<String> mapLanguageCodes(Collection<String> languageCodes) {
        // The HashSet drops duplicate language names and does not keep input order. A null
        // collection throws NullPointerException in the loop.
        Collection<String> languages = new HashSet<>();
        for (String code : languageCodes) {
            languages.add(config.LinkConfig.AliasMap.languageNames.get(code));
        }
        // codes without a known mapping add null
        languages.remove(null);
        return languages;
    }

    public static String getLanguageFromFlag(boolean selectedForEnglish) {
        if (selectedForEnglish) {
            return "English";
        }
        return "Hindi";
    }
}
