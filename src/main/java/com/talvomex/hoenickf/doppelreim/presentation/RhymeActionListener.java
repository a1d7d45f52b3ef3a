/*
 * Callback RhymeAdapter fires with a row's RhymeModel and which action (copy, share, save or
 * shirt) occurred.
 */
package com.talvomex.hoenickf.doppelreim.presentation;

import com.talvomex.hoenickf.doppelreim.common.ResultAction;
import com.talvomex.hoenickf.doppelreim.model.RhymeModel;

public interface RhymeActionListener {
    void onRhymeAction(RhymeModel rhymeModel, ResultAction resultAction);
}
