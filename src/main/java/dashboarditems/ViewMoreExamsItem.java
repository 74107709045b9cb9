package dashboarditems;

/** The "view more exams" row under home's exam list. */
public class ViewMoreExamsItem {
}
