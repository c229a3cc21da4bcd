package com.incors.plaf.alloy;

/**
 * Marker type of a package constructor; callers pass null.
 */
final class bg {
    private bg() {
    }
}
