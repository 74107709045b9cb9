/*
 * Records where a question comes from (a test or chapter id and name, an exam, a question id and a
 * type code) and builds a title string from them.
 */
package com.dornerio.tbapp.models.vault;

import com.dornerio.tbapp.models.misc.BookmarkChapter;

import config.LinkConfig;

public class GenericQuestionDetails {

    public int type;
    public String qid;
    public String testOrChapterId;
    public String testOrChapterName;
    public String exam;

    public GenericQuestionDetails(String testOrChapterId, String testOrChapterName, String exam, String qid, int type) {
        this.testOrChapterId = testOrChapterId;
        this.testOrChapterName = testOrChapterName;
        this.exam = exam;
        this.qid = qid;
        this.type = type;
    }

    public GenericQuestionDetails(BookmarkChapter bookmarkChapter, String qid) {
        this.testOrChapterId = bookmarkChapter.chapterId;
        this.testOrChapterName = bookmarkChapter.chapterName;
        this.exam = bookmarkChapter.exam;
        this.qid = qid;
        // Details built from a bookmarked chapter always get type 0.
        this.type = 0;
    }

    public int getQuestionType() {
        return type;
    }

    public String getTitleString() {
        String titleString;
        // One exam id is matched first and gets a fixed label instead of an alias lookup.
        if ("557af9de0ea5ce31f052918b".equals(exam)){
            titleString = this.testOrChapterName + "\t\t|\t\t" + "Current Affairs Quiz";
        } else if (this.exam != null && !this.exam.isEmpty() ) {
            // Any other non-empty exam is looked up in LinkConfig.AliasMap.aliases; for name
            // Algebra the title is Algebra, two tabs, a bar, two tabs, then the alias. A null or
            // empty exam gives the name alone.
            titleString = this.testOrChapterName + "\t\t|\t\t" + LinkConfig.AliasMap.aliases.get(this.exam);
        } else {
            titleString = this.testOrChapterName;
        }

        return titleString;
    }
}
