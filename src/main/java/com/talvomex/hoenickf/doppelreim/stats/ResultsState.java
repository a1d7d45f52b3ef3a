/*
 * Load status of a results screen: received, failed, or still requesting.
 */
package com.talvomex.hoenickf.doppelreim.stats;

public enum ResultsState {
    results_received,
    results_not_received,
    request_running
}
