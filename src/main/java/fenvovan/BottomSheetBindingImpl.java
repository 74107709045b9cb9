/*
 * Concrete binding for the bottom sheet. The static table maps view ids to slots 1–8, the public
 * constructor has mapBindings fill a nine-slot array from the inflated tree, and the private
 * constructor casts each slot into the base fields. There are no variables or observed fields, so
 * a rebind only clears the dirty flag, and the class mostly tracks whether a bind is pending.
 */
package fenvovan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dornerio.study_module.R;

public class BottomSheetBindingImpl extends BottomSheetBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is left for the root card, and each id here fills the slot number given; for example,
    // closeBtn lands in bindings[8].
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.topIv, 1);
    sViewsWithIds.put(R.id.titleTv, 2);
    sViewsWithIds.put(R.id.subTitleTv, 3);
    sViewsWithIds.put(R.id.centerGridCl, 4);
    sViewsWithIds.put(R.id.firstLl, 5);
    sViewsWithIds.put(R.id.secondLl, 6);
    sViewsWithIds.put(R.id.thirdLl, 7);
    sViewsWithIds.put(R.id.closeBtn, 8);
  }
  /**
   * Starts with every bit set, so the binding counts as pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public BottomSheetBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private BottomSheetBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.Button) bindings[8]
        , (android.widget.LinearLayout) bindings[5]
        , (androidx.cardview.widget.CardView) bindings[0]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[1]
    );
    this.rootCard.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x1 is the only flag this class uses, and any nonzero value makes hasPendingBindings
      // return true.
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
    return false;
  }
}
