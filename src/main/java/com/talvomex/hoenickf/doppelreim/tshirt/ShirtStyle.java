/*
 * Names the shirt styles the renderer factory can build; BearClassic alone.
 */
package com.talvomex.hoenickf.doppelreim.tshirt;

enum ShirtStyle {
    BearClassic,
}
