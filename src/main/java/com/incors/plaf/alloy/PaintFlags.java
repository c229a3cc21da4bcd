package com.incors.plaf.alloy;

/**
 * Inert flag of the tab painting; zero in normal use.
 */
class PaintFlags {
    static int alternate;
}
