/*
 * Static helpers that convert dp to pixels and average two colors.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

public class ViewUtils {

    /**
     * Scales by densityDpi over the 160 dpi baseline, so 10 dp at 480 dpi gives 30 px.
     */
    public static float dpToPx(float dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().densityDpi;
        return dp * (scale / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Each channel is halved before adding, so 255 and 255 give 127 + 127 = 254; alpha is dropped,
     * so the result is opaque.
     */
    public static int mixColors(int color1, int color2) {
        int[] rgb = new int[3];
        rgb[0] = Color.red(color1) / 2 + Color.red(color2) / 2;
        rgb[1] = Color.green(color1) / 2 + Color.green(color2) / 2;
        rgb[2] = Color.blue(color1) / 2 + Color.blue(color2) / 2;
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }

}
