/*
 * A stand-in for the JBuilder IDE's OpenTools API, holding only what the report plug-in
 * calls. It is compiled for the build and the tests and is not shipped.
 */
package com.borland.primetime.ide;

import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;

import java.util.Vector;

/**
 * The IDE's browser window. The browser made last is the active one; the host opens a node
 * in a viewer with setActiveNode, which tells the browser listeners.
 */
public class Browser {
   public static Browser getActiveBrowser() {
      return active;
   }

   public static void addStaticBrowserListener(BrowserListener listener) {
      listeners.addElement(listener);
   }

   /**
    * Register a factory of node viewers, before the others if first is true.
    */
   public static void registerNodeViewerFactory(NodeViewerFactory factory, boolean first) {
      factories.insertElementAt(factory, first ? 0 : factories.size());
   }

   /**
    * Get the registered node viewer factories.
    */
   public static Vector getNodeViewerFactories() {
      return factories;
   }

   public Browser() {
      active = this;
   }

   /**
    * Make a node the active one, shown in a viewer.
    */
   public void setActiveNode(Node node, NodeViewer viewer) {
      this.node = node;
      this.viewer = viewer;

      for(int i = 0; i < listeners.size(); i++) {
         ((BrowserListener) listeners.elementAt(i)).browserViewerActivated(this, viewer);
      }
   }

   public Node getActiveNode() {
      return node;
   }

   /**
    * Get the viewer a node is shown in, null if it is not the active node.
    */
   public NodeViewer getActiveViewer(Node node) {
      return (node != null && node == this.node) ? viewer : null;
   }

   /**
    * Get the project of the active node, null if there is none.
    */
   public Project getActiveProject() {
      return (node == null) ? null : node.getProject();
   }

   private static Browser active;
   private static Vector listeners = new Vector();
   private static Vector factories = new Vector();
   private Node node;
   private NodeViewer viewer;
}
