package com.talvomex.hoenickf.doppelreim.common;

/**
 * Rhyme kinds; name() yields the lowercase form, e.g. "classic_rhyme".
 */
public enum RhymeType
{
    vowel_rhyme,
    classic_rhyme,
    vowel_rhyme_consonantal_ending,
    proverb
}
