/*
 * Concrete binding for a chapter topic card layout. The static table assigns view ids to slots
 * 1–28, and the public constructor has mapBindings walk the inflated root and fill a 29-slot
 * array, with the root card at slot 0. The private constructor hands those slots to the superclass
 * in its parameter order, stores itself on the root and schedules a first bind. That bind only
 * clears mDirtyFlags, since the class has no variables or observed objects.
 */
package fenvovan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dornerio.study_module.R;

public class ChapterTopicCardBindingImpl extends ChapterTopicCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers follow the order of this table, not the superclass parameter order; for
        // example, accuracy_score_tv goes to slot 11 yet is passed first to super.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topic_cv, 1);
        sViewsWithIds.put(R.id.chapter_title, 2);
        sViewsWithIds.put(R.id.mainImageCv, 3);
        sViewsWithIds.put(R.id.mainIv, 4);
        sViewsWithIds.put(R.id.titleTv, 5);
        sViewsWithIds.put(R.id.menuIv, 6);
        sViewsWithIds.put(R.id.progressPb, 7);
        sViewsWithIds.put(R.id.subtitleTv, 8);
        sViewsWithIds.put(R.id.body_view, 9);
        sViewsWithIds.put(R.id.accuracy_tv, 10);
        sViewsWithIds.put(R.id.accuracy_score_tv, 11);
        sViewsWithIds.put(R.id.speed_tv, 12);
        sViewsWithIds.put(R.id.speed_score_tv, 13);
        sViewsWithIds.put(R.id.user_image_view, 14);
        sViewsWithIds.put(R.id.image1, 15);
        sViewsWithIds.put(R.id.user_image1, 16);
        sViewsWithIds.put(R.id.image2, 17);
        sViewsWithIds.put(R.id.user_image2, 18);
        sViewsWithIds.put(R.id.image3, 19);
        sViewsWithIds.put(R.id.user_image3, 20);
        sViewsWithIds.put(R.id.number_cleared, 21);
        sViewsWithIds.put(R.id.footer, 22);
        sViewsWithIds.put(R.id.view3, 23);
        sViewsWithIds.put(R.id.emoji_iv, 24);
        sViewsWithIds.put(R.id.remark_tv, 25);
        sViewsWithIds.put(R.id.reattempt_cta, 26);
        sViewsWithIds.put(R.id.reattempt_tv, 27);
        sViewsWithIds.put(R.id.reattempt_iv, 28);
    }
    /**
     * -1L sets every bit, marking the binding dirty until invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ChapterTopicCardBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        // The array is sized 29 because slots run from 0 (the root) to 28 (reattempt_iv).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private ChapterTopicCardBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // With 0 observed fields, onFieldChange has nothing to handle. Each cast must match the
        // view class in the layout, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[24]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
                , (com.google.android.material.card.MaterialCardView) bindings[15]
                , (com.google.android.material.card.MaterialCardView) bindings[17]
                , (com.google.android.material.card.MaterialCardView) bindings[19]
                , (androidx.cardview.widget.CardView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[21]
                , (android.widget.ProgressBar) bindings[7]
                , (android.widget.RelativeLayout) bindings[26]
                , (android.widget.ImageView) bindings[28]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[25]
                , (androidx.cardview.widget.CardView) bindings[0]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[5]
                , (androidx.cardview.widget.CardView) bindings[1]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.view.View) bindings[23]
        );
        // Clears bodyView's tag before setRootTag records this binding on the root view.
        this.bodyView.setTag(null);
        setRootTag(root);
        // invalidateAll sets the dirty bit and calls requestRebind, so executeBindings runs on a
        // later frame or when executePendingBindings is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is refused with false.
        return false;
    }
}
