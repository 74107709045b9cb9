/*
 * Data binding mapper for this module's layouts: it turns a layout resource id and an inflated
 * view into the matching binding class, and a view tag back into a layout id. getDataBinder first
 * looks the layout up in layoutCodes to get a local code from 1 to 15. It then checks the view's
 * tag against the expected tag strings, which name the resource folder and file. Two layouts,
 * layout_type_chat and live_chat_fragment, have a default and a landscape variant that share one
 * layout id but get different binding classes. collectDependencies lists the mappers of the other
 * modules and the library this one relies on.
 */
package com.dornerio.tbapp.livechat_module;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.livechat.binding.BlockUserDialogBinding;
import app.livechat.binding.ChatItemBinding;
import app.livechat.binding.ChatWriteSpaceBindingImpl;
import app.livechat.binding.ChatWriteSpaceDuplicateBindingImpl;
import app.livechat.binding.EmojisLivechatBindingImpl;
import app.livechat.binding.FirebaseHandshakeRetryBindingImpl;
import app.livechat.binding.ItemChatAdminTextBinding;
import app.livechat.binding.ItemChatDoubtViewBinding;
import app.livechat.binding.ItemChatEmojiBinding;
import app.livechat.binding.ItemChatPinnedTextMessageBinding;
import app.livechat.binding.ItemChatTextBinding2;
import app.livechat.binding.ItemEmojiBinding;
import app.livechat.binding.LiveChatFragmentBindingImpl;
import app.livechat.binding.LiveChatFragmentDuplicateBindingImpl;
import app.livechat.binding.LiveChatMessageReportedDialogBinding;
import app.livechat.binding.LiveClassMessegesActionBinding;
import app.livechat.binding.ReportChatDialogFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static class LayoutTagMap {

    /**
     * Tag to layout id for getLayoutId; there are 17 entries because both variants of
     * layout_type_chat and live_chat_fragment appear, each pointing at the same id.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(17);

    static {
      tagToLayoutId.put("layout/block_user_dialog_0", R.layout.block_user_dialog);
      tagToLayoutId.put("layout/chat_item_0", R.layout.chat_item);
      tagToLayoutId.put("layout/item_chat_admin_text_0", R.layout.item_chat_admin_text);
      tagToLayoutId.put("layout/item_chat_doubt_view_0", R.layout.item_chat_doubt_view);
      tagToLayoutId.put("layout/item_chat_emoji_0", R.layout.item_chat_emoji);
      tagToLayoutId.put("layout/item_chat_pinned_text_message_0", R.layout.item_chat_pinned_text_message);
      tagToLayoutId.put("layout/item_chat_text_0", R.layout.item_chat_text);
      tagToLayoutId.put("layout/item_emoji_0", R.layout.item_emoji);
      tagToLayoutId.put("layout/layout_emojis_livechat_0", R.layout.layout_emojis_livechat);
      tagToLayoutId.put("layout/layout_firebase_handshake_retry_0", R.layout.layout_firebase_handshake_retry);
      tagToLayoutId.put("layout/layout_type_chat_0", R.layout.layout_type_chat);
      tagToLayoutId.put("layout-land/layout_type_chat_0", R.layout.layout_type_chat);
      tagToLayoutId.put("layout-land/live_chat_fragment_0", R.layout.live_chat_fragment);
      tagToLayoutId.put("layout/live_chat_fragment_0", R.layout.live_chat_fragment);
      tagToLayoutId.put("layout/live_chat_message_reported_dialog_0", R.layout.live_chat_message_reported_dialog);
      tagToLayoutId.put("layout/live_class_messeges_action_0", R.layout.live_class_messeges_action);
      tagToLayoutId.put("layout/report_chat_dialog_fragment_0", R.layout.report_chat_dialog_fragment);
    }
  }

  /**
   * Layout id to local code for the switch in getDataBinder; SparseIntArray.get returns 0 for an
   * id not added here, which is why codes start at 1.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(15);

  static {
    layoutCodes.put(R.layout.block_user_dialog, 1);
    layoutCodes.put(R.layout.chat_item, 2);
    layoutCodes.put(R.layout.item_chat_admin_text, 3);
    layoutCodes.put(R.layout.item_chat_doubt_view, 4);
    layoutCodes.put(R.layout.item_chat_emoji, 5);
    layoutCodes.put(R.layout.item_chat_pinned_text_message, 6);
    layoutCodes.put(R.layout.item_chat_text, 7);
    layoutCodes.put(R.layout.item_emoji, 8);
    layoutCodes.put(R.layout.layout_emojis_livechat, 9);
    layoutCodes.put(R.layout.layout_firebase_handshake_retry, 10);
    layoutCodes.put(R.layout.layout_type_chat, 11);
    layoutCodes.put(R.layout.live_chat_fragment, 12);
    layoutCodes.put(R.layout.live_chat_message_reported_dialog, 13);
    layoutCodes.put(R.layout.live_class_messeges_action, 14);
    layoutCodes.put(R.layout.report_chat_dialog_fragment, 15);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.base_course.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.database.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.repo.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A result of 0 means the layout is not one of this module's, and the method falls through to
    // return null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // Each layout handled here needs its tag to pick a binding, so a missing tag throws
        // instead of yielding null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // A tag that does not match throws, for example when a view inflated from another layout
          // is passed with this id.
          if ("layout/block_user_dialog_0".equals(tag)) {
            return new BlockUserDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for block_user_dialog is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/chat_item_0".equals(tag)) {
            return new ChatItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for chat_item is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/item_chat_admin_text_0".equals(tag)) {
            return new ItemChatAdminTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_admin_text is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/item_chat_doubt_view_0".equals(tag)) {
            return new ItemChatDoubtViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_doubt_view is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/item_chat_emoji_0".equals(tag)) {
            return new ItemChatEmojiBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_emoji is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/item_chat_pinned_text_message_0".equals(tag)) {
            return new ItemChatPinnedTextMessageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_pinned_text_message is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/item_chat_text_0".equals(tag)) {
            return new ItemChatTextBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_text is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/item_emoji_0".equals(tag)) {
            return new ItemEmojiBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_emoji is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/layout_emojis_livechat_0".equals(tag)) {
            return new EmojisLivechatBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_emojis_livechat is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/layout_firebase_handshake_retry_0".equals(tag)) {
            return new FirebaseHandshakeRetryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_firebase_handshake_retry is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/layout_type_chat_0".equals(tag)) {
            // The tag records which resource folder supplied the view: a view from the landscape
            // file carries "layout-land/layout_type_chat_0" and gets
            // ChatWriteSpaceDuplicateBindingImpl, while the default folder gives
            // ChatWriteSpaceBindingImpl.
            return new ChatWriteSpaceBindingImpl(bindingComponent, view);
          }
          if ("layout-land/layout_type_chat_0".equals(tag)) {
            return new ChatWriteSpaceDuplicateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_type_chat is invalid. Received: " + tag);
        }
        case  12: {
          // Same split as code 11, with the landscape tag checked first; the order does not change
          // the result since the two tags are distinct strings.
          if ("layout-land/live_chat_fragment_0".equals(tag)) {
            return new LiveChatFragmentDuplicateBindingImpl(bindingComponent, view);
          }
          if ("layout/live_chat_fragment_0".equals(tag)) {
            return new LiveChatFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_chat_fragment is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/live_chat_message_reported_dialog_0".equals(tag)) {
            return new LiveChatMessageReportedDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_chat_message_reported_dialog is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/live_class_messeges_action_0".equals(tag)) {
            return new LiveClassMessegesActionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_class_messeges_action is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/report_chat_dialog_fragment_0".equals(tag)) {
            return new ReportChatDialogFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for report_chat_dialog_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layout id not in layoutCodes.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No case here builds a binding from several views, so once the first view's tag is present
    // this returns null for every layout; a registered layout whose first view has no tag still
    // throws.
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id; this mapper keeps no BR id names.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag gives 0, the same result as an unknown tag.
      return 0;
    }
    Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
    // For example, "layout-land/live_chat_fragment_0" returns R.layout.live_chat_fragment, and
    // "layout/unknown_0" misses the map and returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }
}
