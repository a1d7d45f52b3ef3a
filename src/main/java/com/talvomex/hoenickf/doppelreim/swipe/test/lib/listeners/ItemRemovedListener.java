/*
 * Callback that receives an int count when an item is removed.
 */
package com.talvomex.hoenickf.doppelreim.swipe.test.lib.listeners;

public interface ItemRemovedListener
{
  void onItemRemoved(int count);
}
