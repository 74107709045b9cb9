/*
 * Sets a TextView's end compound drawable, picking relative or absolute slots by API level. It
 * also replaces the view's text only when the new text differs from what is shown.
 */
package app.text;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Static utility methods regarding {@link TextView}s
 */
public class TextViewUtils {

    /**
     * Two nulls count as equal, while exactly one null, a different length or any differing
     * character counts as different. Only characters are compared, so spans are ignored.
     */
    private static boolean textDiffers(CharSequence text, CharSequence currentText) {
        if (text == null != (currentText == null)) {
            return true;
        }
        if (text == null) {
            return false;
        }

        final int length = text.length();
        if (length != currentText.length()) {
            return true;
        }

        for (int i = 0; i < length; i++) {
            if (text.charAt(i) != currentText.charAt(i)) {
                return true;
            }
        }

        return false;
    }

    public static void setEndDrawable(TextView textView, Drawable drawable) {
        // Before API 17 there are no relative drawables, so the right slot stands in for the end
        // slot. From API 17 on, the end slot follows right-to-left layouts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setEndDrawableLegacy(textView, drawable);
        } else {
            setDrawableBounds(drawable);
            Drawable[] relativeDrawables = textView.getCompoundDrawablesRelative();
            textView.setCompoundDrawablesRelative(relativeDrawables[0], relativeDrawables[1], drawable, relativeDrawables[3]);
        }
    }


    public static void setEndDrawableLegacy(TextView textView, Drawable drawable) {
        setDrawableBounds(drawable);
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    /**
     * Compound drawables are drawn at their bounds, so each is sized to its intrinsic width and
     * height from 0,0, and a null drawable simply clears the slot.
     */
    private static void setDrawableBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public static void setTextIfChanged(TextView textView, CharSequence text) {
        final CharSequence currentText = textView.getText();
        // Null is treated as equal to empty text, so clearing an already empty view is skipped. A
        // Spanned is compared with its own equals, and other text is compared character by
        // character.
        if (text == currentText || (text == null && currentText.length() == 0)) {
            return;
        }

        if (text instanceof Spanned) {
            if (text.equals(currentText)) {
                return; // Optimization to avoid spans recreation.
            }
        } else if (!textDiffers(text, currentText)) {
            return; // Optimization when same text but without spans.
        }
        textView.setText(text);
    }
}
