package com.talvomex.hoenickf.doppelreim.common;

/**
 * Rhyme kinds; name() yields the lowercase form, e.g. "classic_rhyme".
 */
public enum RhymeType
{
    vowel_rhyme,
    classic_rhyme,
    vowel_rhyme_consonantal_ending,
    proverb;

    /**
     * Position of the named type, 0 when the name is null or no type has it.
     */
    public static int indexOfType(String name)
    {
        for (RhymeType type : values())
        {
            if (type.name().equals(name)) return type.ordinal();
        }
        return 0;
    }
}
