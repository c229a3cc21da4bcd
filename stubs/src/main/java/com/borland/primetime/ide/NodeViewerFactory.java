/*
 * A stand-in for the JBuilder IDE's OpenTools API, holding only what the report plug-in
 * calls. It is compiled for the build and the tests and is not shipped.
 */
package com.borland.primetime.ide;

import com.borland.primetime.node.Node;

/**
 * Makes the viewers of the nodes it can display.
 */
public interface NodeViewerFactory {
   public boolean canDisplayNode(Node node);

   public NodeViewer createNodeViewer(Node node);
}
