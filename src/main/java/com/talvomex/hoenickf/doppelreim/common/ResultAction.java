/*
 * Names the user actions on rhyme results, such as copying, sharing and saving.
 */
package com.talvomex.hoenickf.doppelreim.common;

public enum ResultAction
{
    copy_result,
    share_click,
    shirt_click,
    saved_result_copy_click,
    save_click,
    saved_result_copy_all_click
}
