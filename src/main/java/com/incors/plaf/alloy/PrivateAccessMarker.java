package com.incors.plaf.alloy;

/**
 * Marker type of a package constructor; callers pass null.
 */
final class PrivateAccessMarker {
    private PrivateAccessMarker() {
    }
}
