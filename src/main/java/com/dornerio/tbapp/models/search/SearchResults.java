/*
 * Groups a search's results by kind in twelve lists, and each list is read and replaced through
 * its own getter and setter. No list is created here, so every field starts null and a getter
 * returns null until the list is set, which means callers check for null before iterating. A
 * setter stores the given list itself, so later changes to that list show through the getter.
 */
package com.dornerio.tbapp.models.search;

import androidx.annotation.Keep;

import com.dornerio.tbapp.models.common.Target;
import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse;
import com.dornerio.tbapp.models.coursesCategory.Course;
import com.dornerio.tbapp.models.galveVan.components.SimpleCard;
import com.dornerio.tbapp.models.galveVan.response.Lesson;
import com.dornerio.tbapp.models.galveVan.response.Practice;
import com.dornerio.tbapp.models.ixbeVex.model.Entity;
import com.dornerio.tbapp.models.misc.BlogPost;
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries;
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest;

import java.util.ArrayList;

/** What a search found, one list per kind; a kind with no match is absent. */
@Keep
public class SearchResults {
    /**
     * testSeries holds PopularTestSeries, kept apart from the single-test lists below.
     */
    private ArrayList<PopularTestSeries> testSeries;
    /**
     * tests, quizzes and freeTests all hold the same TestSeriesSectionTest type and differ only by
     * the list they sit in.
     */
    private ArrayList<TestSeriesSectionTest> tests;
    private ArrayList<TestSeriesSectionTest> quizzes;
    private ArrayList<TestSeriesSectionTest> freeTests;
    /**
     * pyp holds the nested Test type from IndividualYearFiltersTargetResponse's year-wise data.
     */
    private ArrayList<IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test> pyp;
    /**
     * The three galveVan lists hold practices, lessons and SimpleCard chapters, in that order.
     */
    private ArrayList<Practice> galveVanPractice;
    private ArrayList<Lesson> galveVanLesson;
    private ArrayList<SimpleCard> galveVanChapter;
    /**
     * articles hold BlogPost entries from the misc package.
     */
    private ArrayList<BlogPost> articles;
    /**
     * courses hold the coursesCategory Course type.
     */
    private ArrayList<Course> courses;
    private ArrayList<Target> targets;
    /**
     * videos hold Entity from the ixbeVex model package, not the selvoLia Entity.
     */
    private ArrayList<Entity> videos;

    /**
     * Returns the stored list as it is, which may be null.
     */
    public ArrayList<PopularTestSeries> getTestSeries() {
        return testSeries;
    }

    /**
     * Replaces the whole list, and passing null clears this kind.
     */
    public void setTestSeries(ArrayList<PopularTestSeries> testSeries) {
        this.testSeries = testSeries;
    }

    public ArrayList<TestSeriesSectionTest> getTests() {
        return tests;
    }

    public void setTests(ArrayList<TestSeriesSectionTest> tests) {
        this.tests = tests;
    }

    public ArrayList<TestSeriesSectionTest> getQuizzes() {
        return quizzes;
    }

    public void setQuizzes(ArrayList<TestSeriesSectionTest> quizzes) {
        this.quizzes = quizzes;
    }

    public ArrayList<TestSeriesSectionTest> getFreeTests() {
        return freeTests;
    }

    public void setFreeTests(ArrayList<TestSeriesSectionTest> freeTests) {
        this.freeTests = freeTests;
    }

    public ArrayList<IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test> getPyp() {
        return pyp;
    }

    public void setPyp(ArrayList<IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test> pyp) {
        this.pyp = pyp;
    }

    public ArrayList<Practice> getGalveVanPractice() {
        return galveVanPractice;
    }

    public void setGalveVanPractice(ArrayList<Practice> galveVanPractice) {
        this.galveVanPractice = galveVanPractice;
    }

    public ArrayList<Lesson> getGalveVanLesson() {
        return galveVanLesson;
    }

    public void setGalveVanLesson(ArrayList<Lesson> galveVanLesson) {
        this.galveVanLesson = galveVanLesson;
    }

    public ArrayList<SimpleCard> getGalveVanChapter() {
        return galveVanChapter;
    }

    public void setGalveVanChapter(ArrayList<SimpleCard> galveVanChapter) {
        this.galveVanChapter = galveVanChapter;
    }

    public ArrayList<BlogPost> getArticles() {
        return articles;
    }

    public void setArticles(ArrayList<BlogPost> articles) {
        this.articles = articles;
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<Course> courses) {
        this.courses = courses;
    }

    public ArrayList<Target> getTargets() {
        return targets;
    }

    public void setTargets(ArrayList<Target> targets) {
        this.targets = targets;
    }

    public ArrayList<Entity> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Entity> videos) {
        this.videos = videos;
    }
}
