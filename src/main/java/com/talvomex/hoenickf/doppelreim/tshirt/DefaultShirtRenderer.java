/*
 * Renders a rhyme question as text on the background bitmap for a T-shirt design, in one of two
 * layouts chosen by the language. render picks the layout: languages with a middle word get the
 * split layout, all others the inline layout. Each layout draws black text and white-on-black
 * highlighted words onto canvas with one shared paint. It then crops the background to the widest
 * line and pads it left and right.
 */
package com.talvomex.hoenickf.doppelreim.tshirt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

class DefaultShirtRenderer extends ShirtRenderer {

    @Override
    public Bitmap render(String locale, String search, String result, Context ctx) {
        // fromCode returns null for codes not in RhymeLanguage, so locale must be one of them.
        RhymeLanguage lang = RhymeLanguage.fromCode(locale);
        // Text size scales with the background height: a 470 px tall background gives textSize 100
        // and estLineHeight 110.
        int textSize = (int) (background.getHeight()/4.7);

        // line height is 110 % of the text size
        double estLineHeight = 0.1*textSize + textSize;

        Paint p = new Paint();
        p.setTextSize(textSize);
        final Typeface tf = Typeface.createFromAsset(ctx.getAssets(),"font/Amatic_SC/AmaticSC-Regular.ttf");
        p.setTypeface(tf);

        String prefix = lang.getPrefix();
        String rhymePhrase = lang.getRhymePhrase();
        if(lang.hasMiddlePart()) {
            return drawSplitLayout(search, result, lang, textSize, estLineHeight, p);
        }else{
            return drawInlineLayout(search, result, lang, textSize, estLineHeight, p, prefix, rhymePhrase);
        }
    }

    private int maxTextWidth(String[] textArray, Paint p) {
        int max = 0;
        for(String text: textArray) {
            max = (int) Math.max(max, p.measureText(text));
        }
        return max;
    }

    /**
     * Pads the image by 10 % of its width on each side and keeps its height: a 500 px wide image
     * becomes 600 px, with the original drawn at x = 50.
     */
    private Bitmap addMargins(Bitmap image) {
        double leftMarginMultiplier = 0.1; // multiply width of image by this value to get the margin on each side
        int marginLeft = (int) (image.getWidth() * leftMarginMultiplier);
        int totalWidth = image.getWidth() + (int) (image.getWidth() * leftMarginMultiplier * 2.0);
        int oldHeight = image.getHeight();
        Bitmap decorated = Bitmap.createBitmap(totalWidth, oldHeight, Bitmap.Config.ARGB_8888);
        Canvas lCanvas = new Canvas(decorated);
        lCanvas.drawBitmap(image, marginLeft, 0, null);
        // copy of the padded image
        return Bitmap.createBitmap(decorated);
    }

    /**
     * Draws three lines: the prefix at baseline textSize, then the rhyme phrase followed by the
     * highlighted search term, then the middle word followed by the highlighted rhyme and the
     * suffix. With textSize 100 the baselines are 100, 210 and 320.
     */
    private Bitmap drawSplitLayout(String search, String rhyme, RhymeLanguage lang, int textSize, double estLineHeight, Paint p) {
        String prefix = lang.getPrefix();
        String rhymePhrase = lang.getRhymePhrase() + " ";
        String middleText = lang.getMiddle() + " ";

        p.setColor(Color.BLACK);
        canvas.drawText(prefix, 0, textSize, p);
        int lineStart = (int) (textSize+estLineHeight);
        canvas.drawText(rhymePhrase, 0, lineStart, p);
        drawHighlightedTextScaled(search, p, (int)p.measureText(rhymePhrase), lineStart, textSize, 0.80, 0.15); //encompass umlauts, lower part of "g" and "ß"
        int middleY = (int)(lineStart+estLineHeight);
        p.setColor(Color.BLACK);
        canvas.drawText(middleText, 0, middleY, p);
        drawHighlightedTextScaled(rhyme, p, (int)p.measureText(middleText), middleY, textSize, 0.80, 0.15); //encompass umlauts, lower part of "g" and "ß"
        p.setColor(Color.BLACK);
        String lastPart = " " + lang.getSuffix();
        // The suffix starts after the width of the middle word plus the rhyme, which puts it past
        // the highlighted rhyme on the same baseline.
        canvas.drawText(lastPart, p.measureText(rhyme+middleText), middleY, p);
        int totalWidth = maxTextWidth(new String[]{prefix,
                rhymePhrase+search,
                middleText+rhyme+" "+lang.getSuffix()},
                p);
        Bitmap image = Bitmap.createBitmap(background, 0, 0, totalWidth, background.getHeight());
        return addMargins(image);
    }

    /**
     * Puts each part on its own line: prefix, highlighted search term, rhyme phrase, then the
     * highlighted rhyme with the suffix beside it. With textSize 100 the baselines are 100, 210,
     * 320 and 430.
     */
    private Bitmap drawInlineLayout(String search, String rhyme, RhymeLanguage lang, int textSize, double estLineHeight, Paint p, String prefix, String rhymePhrase) {
        p.setColor(Color.BLACK);
        canvas.drawText(prefix, 0, textSize, p);
        int topLine = (int)(textSize + estLineHeight);
        drawHighlightedText(search, p, 0, topLine, textSize);
        int bottomLine = (int) (topLine + estLineHeight);
        p.setColor(Color.BLACK);
        canvas.drawText(rhymePhrase, 0, bottomLine, p);
        drawHighlightedText(rhyme, p, 0, (int)(bottomLine + estLineHeight), textSize);
        p.setColor(Color.BLACK);
        String lastPart = " " + lang.getSuffix();
        canvas.drawText(lastPart, p.measureText(rhyme), (int)(bottomLine + estLineHeight), p);
        int totalWidth = Math.max(maxTextWidth(new String[]{search, prefix, rhymePhrase}, p),
                maxTextWidth(new String[]{rhyme + " " + lang.getSuffix()}, p));
        Bitmap image = Bitmap.createBitmap(background, 0, 0, totalWidth, background.getHeight());
        return addMargins(image);
    }

    private void drawHighlightedText(String text, Paint p, int x, int y, int textSize) {
        drawHighlightedTextScaled(text, p, x, y, textSize, 0.95, 0.3); //encompass umlauts, lower part of "g" and "ß"
    }

    /**
     * Fills a black box as wide as the text, from textSize*scaleHighlightStart above the baseline
     * to textSize*scaleHighlightEnd below it, then draws the text in white over it. With textSize
     * 100 and 0.95/0.3 the box spans y-95 to y+30. The paint is left white, so callers set it back
     * to black before drawing plain text.
     */
    private void drawHighlightedTextScaled(String text, Paint p, int x, int y, int textSize, double scaleHighlightStart, double scaleHighlightEnd) {
        p.setColor(Color.BLACK);
        canvas.drawRect(x, y - (int)(textSize*scaleHighlightStart), x+p.measureText(text), y+(int)(textSize*scaleHighlightEnd), p); //encompass umlauts, lower part of "g" and "ß"
        p.setColor(Color.WHITE);
        canvas.drawText(text, x, y, p);
    }
}
