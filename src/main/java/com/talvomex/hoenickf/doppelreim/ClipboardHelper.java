/*
 * Copies text to the system clipboard as plain text and confirms it with a long toast.
 */
package com.talvomex.hoenickf.doppelreim;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.talvomex.hoenickf.doppelreim.res.R;

public class ClipboardHelper {
    public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same text serves as both the clip's label and its content.
        ClipData clip = ClipData.newPlainText(text, text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, context.getResources().getString(R.string.copiedToClipboard), Toast.LENGTH_LONG).show();
    }
}
