package com.incors.plaf.alloy;

/**
 * Inert flags read by the handlers and borders; both stay zero in normal use.
 */
class DesignFlags {
    static int state;
    static int controlFlag;
}
