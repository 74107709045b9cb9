/*
 * Resolves layout ids and root-view tags to binding classes for five live class polling layouts,
 * two of which have both a default and a layout-land form. getDataBinder maps the R.layout id to a
 * local number from 1 to 5, then picks the binding class by the root view's exact tag, so one
 * layout id can yield either of two classes. getLayoutId turns any of the seven accepted tags back
 * into its layout id.
 */
package com.jaltetia.liveclasspolling;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import livepollbinding.ClassLeaderboardFragmentBinding;
import livepollbinding.ClassLeaderboardFragmentLandBinding;
import livepollbinding.ItemClassLevelLeaderboardBinding;
import livepollbinding.ItemClassLevelLeaderboardLandBinding;
import livepollbinding.ItemClassTopLeaderboardBinding;
import livepollbinding.ItemQuestionLeaderboardBinding;
import livepollbinding.LayoutPrinoVexRetryBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_CLASSLEADERBOARDFRAGMENT = 1;

  private static final int LAYOUT_ITEMCLASSLEVELLEADERBOARD = 2;

  private static final int LAYOUT_ITEMCLASSTOPLEADERBOARD = 3;

  private static final int LAYOUT_ITEMQUESTIONLEADERBOARD = 4;

  private static final int LAYOUT_LAYOUTLIVEPOLLRETRY = 5;

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an id not put here, and 0
   * sends getDataBinder straight to return null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.class_leaderboard_fragment, LAYOUT_CLASSLEADERBOARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_class_level_leaderboard, LAYOUT_ITEMCLASSLEVELLEADERBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_class_top_leaderboard, LAYOUT_ITEMCLASSTOPLEADERBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_question_leaderboard, LAYOUT_ITEMQUESTIONLEADERBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_live_poll_retry, LAYOUT_LAYOUTLIVEPOLLRETRY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Four dependencies follow: the library's adapters mapper and three app package mappers. A new
    // list with new instances is built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.database.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.repo.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Both tags of class_leaderboard_fragment reach this case, since they share one R.layout
        // id. "layout/..." builds ClassLeaderboardFragmentBinding, "layout-land/..." builds
        // ClassLeaderboardFragmentLandBinding, and any other value throws.
        case  LAYOUT_CLASSLEADERBOARDFRAGMENT: {
          if ("layout/class_leaderboard_fragment_0".equals(tag)) {
            return new ClassLeaderboardFragmentBinding(component, view);
          }
          if ("layout-land/class_leaderboard_fragment_0".equals(tag)) {
            return new ClassLeaderboardFragmentLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for class_leaderboard_fragment is invalid. Received: " + tag);
        }
        // Here the layout-land tag is tested first, unlike the case above. The tests are exact
        // equality, so the order does not change which class is built.
        case  LAYOUT_ITEMCLASSLEVELLEADERBOARD: {
          if ("layout-land/item_class_level_leaderboard_0".equals(tag)) {
            return new ItemClassLevelLeaderboardLandBinding(component, view);
          }
          if ("layout/item_class_level_leaderboard_0".equals(tag)) {
            return new ItemClassLevelLeaderboardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_class_level_leaderboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLASSTOPLEADERBOARD: {
          if ("layout/item_class_top_leaderboard_0".equals(tag)) {
            return new ItemClassTopLeaderboardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_class_top_leaderboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQUESTIONLEADERBOARD: {
          if ("layout/item_question_leaderboard_0".equals(tag)) {
            return new ItemQuestionLeaderboardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_question_leaderboard is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLIVEPOLLRETRY: {
          if ("layout/layout_live_poll_retry_0".equals(tag)) {
            return new LayoutPrinoVexRetryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_live_poll_retry is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Returns null for every input. A null or empty array returns at once, and a known layout whose
   * first view has no tag throws RuntimeException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Always null; no BR id is turned into a name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Both "layout/item_class_level_leaderboard_0" and "layout-land/item_class_level_leaderboard_0"
   * return R.layout.item_class_level_leaderboard; null or unknown tags return 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerBrLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Seven keys cover five layouts because two layouts each accept a default and a layout-land
     * tag. Every tag accepted in getDataBinder's switch is a key here.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);
    static {
      sKeys.put("layout/class_leaderboard_fragment_0", R.layout.class_leaderboard_fragment);
      sKeys.put("layout-land/class_leaderboard_fragment_0", R.layout.class_leaderboard_fragment);
      sKeys.put("layout-land/item_class_level_leaderboard_0", R.layout.item_class_level_leaderboard);
      sKeys.put("layout/item_class_level_leaderboard_0", R.layout.item_class_level_leaderboard);
      sKeys.put("layout/item_class_top_leaderboard_0", R.layout.item_class_top_leaderboard);
      sKeys.put("layout/item_question_leaderboard_0", R.layout.item_question_leaderboard);
      sKeys.put("layout/layout_live_poll_retry_0", R.layout.layout_live_poll_retry);
    }
  }
}
