/*
 * Builds a DefaultShirtRenderer for a style; only BearClassic loads a background, the white
 * drawable, before the renderer is returned.
 */
package com.talvomex.hoenickf.doppelreim.tshirt;

import android.content.res.Resources;

import com.talvomex.hoenickf.doppelreim.res.R;

class ShirtRendererFactory {

    public static ShirtRenderer createRenderer(Resources res, ShirtStyle style) {
        ShirtRenderer renderer;
        switch (style) {
            case BearClassic:
                renderer = new DefaultShirtRenderer();
                renderer.loadBackground(res, R.drawable.bg_white);
                break;
            // Any other style gets a renderer with no background loaded.
            default:
                renderer = new DefaultShirtRenderer();
                break;
        }
        return renderer;
    }

}
