/*
 * Result column keys of a search response; declaration order fixes the pairing with sub-type
 * labels.
 */
package com.talvomex.hoenickf.doppelreim.presentation.home;

enum RhymeColumn {
    sig1, sig2, sig3, c1c2, proverb, v, ending2, ending1, custom, user;
}
