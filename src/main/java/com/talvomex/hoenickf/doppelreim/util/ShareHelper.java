/*
 * Hands text to whichever installed app the user picks from the system share sheet.
 */
package com.talvomex.hoenickf.doppelreim.util;

import android.content.Context;
import android.content.Intent;

public class ShareHelper {
    // Opens a chooser to send the text as plain text.
    public static void share(String text, Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title uses the system's default heading. The tests read the wrapped send
        // intent back through EXTRA_INTENT.
        context.startActivity(Intent.createChooser(sendIntent, null));
    }
}
