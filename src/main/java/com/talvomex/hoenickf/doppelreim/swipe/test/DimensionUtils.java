/*
 * Scales a dp value by the system display density and cuts off the fraction, so 10 dp at density
 * 1.5 gives 15 px.
 */
package com.talvomex.hoenickf.doppelreim.swipe.test;

import android.content.res.Resources;

public class DimensionUtils {
    // Converts density-independent pixels to pixels of this screen.
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
