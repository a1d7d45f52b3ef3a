/*
 * Callback a stats page calls when the user taps to retry loading.
 */
package com.talvomex.hoenickf.doppelreim.stats;

public interface RetryListener
{
    void onRetry();
}
