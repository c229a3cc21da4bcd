/*
 * A stand-in for the JBuilder IDE's OpenTools API, holding only what the report plug-in
 * calls. It is compiled for the build and the tests and is not shipped.
 */
package com.borland.primetime.ide;

import javax.swing.JComponent;

/**
 * A view of a node in the browser's content pane.
 */
public interface NodeViewer {
   public JComponent getViewerComponent();
}
