/*
 * SwipeDirectionalView picks one of these from the sign of the drag along its longer axis.
 */
package com.talvomex.hoenickf.doppelreim.swipe.test.lib;

/**
 * Where a card is dragged: RIGHT and TOP count as a swipe in, LEFT and BOTTOM as a swipe out.
 */
public enum SwipeDirection {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
