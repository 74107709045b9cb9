/*
 * Shows a fixed array of Test items as cards in a RecyclerView, each bound through
 * TestCardViewHolder with a click listener and the current time. A click opens the test screen
 * when the test is free or when the stored pass is still valid. When the stored pass has expired,
 * the click shows the pass bottom sheet instead. Opening a test assumes the context is a
 * DashboardActivity, because openTest casts it to start the screen for a result.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.tbapp.R;
import com.dornerio.tbapp.analytics.Analytics;
import com.dornerio.tbapp.analytics.analytics_events.ShareInviteEvent;
import com.dornerio.tbapp.android.DashboardActivity;
import com.dornerio.tbapp.base.ui.activities.BaseActivity;
import com.dornerio.tbapp.general.Common;
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle;
import com.dornerio.tbapp.models.misc.Student;
import com.dornerio.tbapp.models.misc.Test;
import com.dornerio.tbapp.prefs.MySharedPreferences;
import com.dornerio.tbapp.test.TestQuestionsActivity;
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity;

import java.util.Date;

import app.pass.PassBottomSheetFragment;
import app.tests.TestCardViewHolder;

public class MyTestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater inflater;
    Context context;

    /**
     * The adapter's items come only from this array, and its length is the item count.
     */
    Test[] tests;

    public MyTestsAdapter(Context context, Test[] tests) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        this.tests = tests;
    }

    /**
     * With isResume true it starts the analysis screen by id and returns before building any
     * intent. Otherwise it starts TestQuestionsActivity with request code 2000, so the result
     * comes back to the activity's onActivityResult under that code, and it applies the slide
     * animations.
     */
    private void openTest(String id, String specificExam, String specificExamNames, boolean isResume, Test item) {
        if (isResume){
            TestAnalysis2Activity.Companion.start(context, id);
            return;
        }
        Intent i = new Intent(context, TestQuestionsActivity.class);
        i.putExtra("test_id", id);
        i.putExtra("test_activity_spec_exam", specificExam);
        i.putExtra("test_activity_spec_exam_names", specificExamNames);
        i.putExtra("show_instructions", false);
        i.putExtra("show_test_data", item);
        i.putExtra("from", "Home");
        ((DashboardActivity) context).startActivityForResult(i, 2000);
        ((DashboardActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public int getItemCount() {
        return tests.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TestCardViewHolder) holder).bind(tests[position],
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured when the card was bound. specificExam is the
                    // first exam's id, or an empty string when specificExams is null or empty.
                    try {
                        if (tests[position].isFree){
                            openTest(
                                tests[position].id,
                                ( tests[position].specificExams == null ) ? "" : ((tests[position].specificExams.length == 0 ) ? "" : tests[position].specificExams[0].id),
                                Common.getSpecificExamNames(tests[position].specificExams),
                                false,
                                tests[position]
                            );
                        }else {
                            // With no stored pass meta, nothing opens and no sheet shows; the
                            // click only reaches the analytics event.
                            Student.TBPassMeta pass = MySharedPreferences.getTbPassMeta();
                            if (pass != null){
                                if (pass.isUnderValidity()) {
                                    openTest(
                                        tests[position].id,
                                        ( tests[position].specificExams == null ) ? "" : ((tests[position].specificExams.length == 0 ) ? "" : tests[position].specificExams[0].id),
                                        Common.getSpecificExamNames(tests[position].specificExams),
                                        false,
                                        tests[position]
                                    );
                                }else{
                                    // The sheet needs a BaseActivity for its fragment manager;
                                    // with any other context and an expired pass, the click opens
                                    // neither the test nor the sheet.
                                    if(context instanceof BaseActivity){
                                        TBPassBottomSheetBundle model = new TBPassBottomSheetBundle(
                                            "Test Screen - MyTest Card",
                                            "",
                                            false,
                                            "testPass",
                                            "testPage",
                                            tests[position].id
                                        );
                                        final Bundle bundle = new Bundle();
                                        bundle.putParcelable(PassBottomSheetFragment.Factory.getBundleKey(),model);
                                        DialogFragment fragment = PassBottomSheetFragment.Factory.newInstance(bundle);
                                        if(context!=null){
                                            fragment.show(((BaseActivity)context).getSupportFragmentManager(), PassBottomSheetFragment.Factory.getTagName());
                                        }
                                    }
                                }
                            }
                        }
                    }catch(Exception e){
                        // Any exception while opening is logged rather than thrown, so the
                        // analytics call below still runs.
                        Common.logException(e);
                    }
                    // Tracked on every click, whether the test opened, the sheet showed or nothing
                    // happened.
                    Analytics.trackEvent(new ShareInviteEvent(
                        "Test",
                        Common.getSpecificExamNames(tests[position].specificExams),
                        "Resume",
                        tests[position].id
                    ), view.getContext());
                }
            },
            new Date()
        );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.card_my_test, viewGroup, false);
        return new TestCardViewHolder(view);
    }

}
