/*
 * Robolectric checks that the app's data-binding mappers return the expected generated binding
 * classes. The tests inflate real layouts through DataBindingUtil with a themed inflater and
 * inspect the fields of the resulting bindings. They also inflate every layout the merged mapper
 * recognises, in portrait and in landscape. Finally they give a module mapper badly tagged views
 * and check its error messages.
 */
package androidx.databinding;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dornerio.tbapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.livechat.binding.ChatWriteSpaceBindingImpl;
import app.livechat.binding.EmojisLivechatBindingImpl;
import app.livechat.binding.LiveChatFragmentBindingImpl;
import bindings.CourseDownloader;
import bindings.CustomStudentsImgsLayoutBindingImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Layouts inflated through DataBindingUtil get the binding classes the first-commit mappers name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingMappersTest {

    /**
     * The inflater is wrapped in the app theme so that layouts reading theme attributes can
     * inflate.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void liveChatScreenGetsItsMappersClassesWithIncludesAndViews() {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.live_chat_fragment, null, false);

        LiveChatFragmentBindingImpl chat = (LiveChatFragmentBindingImpl) binding;
        assertSame(chat.getRoot(), chat.handShakeFailedContainer);
        assertEquals(R.id.chatMessagesRv, chat.chatMessagesRv.getId());
        assertEquals(R.id.blurView, chat.blurView.getId());
        // the included layouts are bound by their own mappers' classes
        ChatWriteSpaceBindingImpl writeSpace = (ChatWriteSpaceBindingImpl) chat.chatWriteSpace;
        assertTrue(writeSpace.emojisLayout instanceof EmojisLivechatBindingImpl);
        assertEquals(R.id.emojiRv, writeSpace.emojisLayout.emojiRv.getId());
        assertNotNull(chat.typeChatInclude);
        // DataBindingUtil finds the same binding again from the root view, which shows the root
        // carries its binding.
        assertSame(chat, DataBindingUtil.getBinding(chat.getRoot()));
    }

    @Test
    public void layoutTwoMappersNameIsBoundByTheAppMappersClassOfTheOtherType() {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.custom_students_imgs_layout, null, false);

        assertEquals(CustomStudentsImgsLayoutBindingImpl.class, binding.getClass());
        // This layout's generated class is also a CourseDownloader, and the field is read through
        // that type.
        assertTrue(binding instanceof CourseDownloader);
        assertEquals(R.id.students_pic_iv_2, ((CourseDownloader) binding).studentsPicIv2.getId());
    }

    @Test
    public void everyBindingLayoutInflatesToABinding() throws IllegalAccessException {
        inflateEveryBindingLayout();
    }

    @Test
    @Config(qualifiers = "land")
    public void everyBindingLayoutInflatesToABindingInLandscape() throws IllegalAccessException {
        inflateEveryBindingLayout();
    }

    /** Each layout the merged mapper knows by its root tag, inflated through DataBindingUtil. */
    private void inflateEveryBindingLayout() throws IllegalAccessException {
        DataBinderMapper mapper = new DataBinderMapperImpl();
        List<String> failed = new ArrayList<>();
        int bound = 0;
        for (Field field : R.layout.class.getFields()) {
            // Layouts the mapper does not know by their _0 tag get id 0 and are skipped, so plain
            // layouts are not inflated or counted.
            if (mapper.getLayoutId("layout/" + field.getName() + "_0") == 0) {
                continue;
            }
            try {
                assertNotNull(DataBindingUtil.inflate(inflater, field.getInt(null), null, false));
                bound++;
            } catch (Throwable e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        // The joined failure list is the assertion message, so a failing run names each broken
        // layout.
        assertEquals(String.join("\n", failed), 0, failed.size());
        // This floor keeps the test from passing when the mapper recognises almost no layouts.
        assertTrue(bound > 700);
    }

    @Test
    public void viewWithAWrongTagGetsTheMappersError() {
        View view = new FrameLayout(inflater.getContext());
        DataBinderMapper mapper = new com.dornerio.tbapp.livechat_module.DataBinderMapperImpl();

        // A tag that names the right layout but carries another suffix is rejected, and the
        // message quotes the tag received.
        view.setTag("layout/live_chat_fragment_1");
        IllegalArgumentException wrong = assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, view, R.layout.live_chat_fragment));
        assertEquals("The tag for live_chat_fragment is invalid. Received: layout/live_chat_fragment_1", wrong.getMessage());

        // A view with no tag at all gets a different error, which is also checked by its message.
        view.setTag(null);
        RuntimeException none = assertThrows(RuntimeException.class,
                () -> mapper.getDataBinder(null, view, R.layout.live_chat_fragment));
        assertEquals("view must have a tag", none.getMessage());
    }
}
