/*
 * Fluent setters, each returning this so calls can chain. SwipeDirectionalView reads the
 * package-private fields directly, and every value starts at 0 until it is set.
 */
package com.talvomex.hoenickf.doppelreim.swipe.test.lib;

/**
 * Look of the card stack: top padding of every card, the scale step of each card below the top
 * one, and the layouts shown over a card dragged in or out (0 shows none).
 */
public class SwipeDecor {
    int paddingTop;
    /**
     * Subtracted once per step down the stack, so at 0.1 the card at index 2 is drawn at 0.8 of
     * full size.
     */
    float relativeScale;
    int swipeInMsgLayoutId;
    int swipeOutMsgLayoutId;

    public SwipeDecor setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public SwipeDecor setRelativeScale(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    public SwipeDecor setSwipeInMsgLayoutId(int swipeInMsgLayoutId) {
        this.swipeInMsgLayoutId = swipeInMsgLayoutId;
        return this;
    }

    public SwipeDecor setSwipeOutMsgLayoutId(int swipeOutMsgLayoutId) {
        this.swipeOutMsgLayoutId = swipeOutMsgLayoutId;
        return this;
    }
}
