/*
 * Marker interface without methods. HomeActivity implements it and passes itself to HomeFragment.
 */
package com.talvomex.hoenickf.doppelreim;

public interface HomeView {
}
