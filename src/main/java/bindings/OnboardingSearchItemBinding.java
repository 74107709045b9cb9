/*
 * Data binding for a layout with no variables. It only exposes an icon view and a text view to the
 * base binding class. The static table maps those two view ids to binding slots 1 and 2 of three.
 * Because nothing is bound, a rebind just clears the dirty flags.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.ui.bindings.ImageTextBaseBinding;

/** Binding of layout onboarding_search_item: the search row of onboarding, an icon and a text (SearchViewHolder). */
public class OnboardingSearchItemBinding extends ImageTextBaseBinding {

  /**
   * The slot numbers here must match the indexes read from bindings in the private constructor.
   */
  static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(com.dornerio.tbapp.R.id.iconView, 1);
    sViewsWithIds.put(com.dornerio.tbapp.R.id.textView, 2);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll sets it to 1, and executeBindings
   * clears it to 0.
   */
  private long mDirtyFlags = -1L;

  public OnboardingSearchItemBinding(DataBindingComponent component, View root) {
    // mapBindings fills a three-slot array from the view tree, using the id table for slots 1 and
    // 2.
    this(component, root, mapBindings(component, root, 3, null, sViewsWithIds));
  }

  private OnboardingSearchItemBinding(DataBindingComponent component, View root, Object[] bindings) {
    // The casts rely on mapBindings having placed the icon view in slot 1 and the text view in
    // slot 2.
    super(component, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2]);
    root.setTag(null);
    setRootTag(root);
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
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so no variable id is ever accepted.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is all a rebind does, after which hasPendingBindings reports false.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
