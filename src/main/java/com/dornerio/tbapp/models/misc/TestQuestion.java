package com.dornerio.tbapp.models.misc;

import androidx.annotation.Keep;

import java.util.List;

/** One question of a test being taken, in English and/or Hindi (as the test endpoint sends it). */
@Keep
public class TestQuestion {
    public String _id;
    public String type;
    /** Set when the question exists in one language only. */
    public String subjectLang;
    public Content en;
    public Content hn;

    /** The question in one language: its text, its comprehension passage and its options. */
    @Keep
    public static class Content {
        public String value;
        public String comp;
        public List<Questions.Option> options;
    }

    /** The content in the given language ("Hindi" or "hn" picks Hindi), falling back to the other one. */
    public Content content(String language) {
        boolean hindi = "Hindi".equalsIgnoreCase(language) || "hn".equalsIgnoreCase(language);
        Content c = hindi ? hn : en;
        if (c == null || c.value == null || c.value.isEmpty()) c = hindi ? en : hn;
        return c;
    }

    public String getHTMLValue(String language) {
        Content c = content(language);
        return c == null || c.value == null ? "" : c.value;
    }

    public String getComprehension(String language) {
        Content c = content(language);
        return c == null ? null : c.comp;
    }

    /** The options as "prompt~!!~html~!!~..." (read back by Questions.stringToArray). */
    public String getOptionsColumn(String language) {
        Content c = content(language);
        StringBuilder out = new StringBuilder();
        if (c != null && c.options != null) {
            for (Questions.Option o : c.options) {
                out.append(o.getPrompt()).append("~!!~").append(o.getValue()).append("~!!~");
            }
        }
        return out.toString();
    }
}
