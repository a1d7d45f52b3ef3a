/*
 * Base for drawing a design onto a shirt image. loadBackground must run before render, since it
 * creates the background bitmap and the canvas that subclasses draw on. drawableToBitmap turns any
 * drawable into a bitmap, either by taking one it already holds or by painting it at its own size.
 */
package com.talvomex.hoenickf.doppelreim.tshirt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws a design onto a background; canvas draws on background itself, a mutable copy of the
 * loaded drawable.
 */
abstract class ShirtRenderer {
    protected Bitmap background;
    protected Canvas canvas;

    public void loadBackground(Resources res, int drawableId) {
        // Canvas needs a mutable bitmap. The ARGB_8888 copy gives one, and it also keeps drawing
        // off the bitmap that belongs to the resource's drawable.
        background = drawableToBitmap(res.getDrawable(drawableId)).copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(background);
    }

    public abstract Bitmap render(String locale, String search, String result, Context ctx);

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is; loadBackground copies it before
        // drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size, such as a plain color, report -1. The clamp makes that a 1x1
        // bitmap, because createBitmap refuses sizes of zero or less.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(bitmapCanvas);
        return bitmap;
    }
}
