/*
 * A stand-in for the JBuilder IDE's OpenTools API, holding only what the report plug-in
 * calls. It is compiled for the build and the tests and is not shipped.
 */
package com.borland.primetime.ide;

/**
 * Told of the browser's events.
 */
public interface BrowserListener {
   /**
    * Called when a viewer became the active one, null when none did.
    */
   public void browserViewerActivated(Browser browser, NodeViewer viewer);
}
