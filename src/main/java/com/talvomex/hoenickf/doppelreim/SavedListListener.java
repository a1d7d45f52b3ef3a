/*
 * Callback that receives the whole saved list after each change.
 */
package com.talvomex.hoenickf.doppelreim;

import java.util.List;

interface SavedListListener {
    void onListChanged(List<String> newList);
}
