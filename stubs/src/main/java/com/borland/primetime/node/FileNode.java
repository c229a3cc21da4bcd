/*
 * A stand-in for the JBuilder IDE's OpenTools API, holding only what the report plug-in
 * calls. It is compiled for the build and the tests and is not shipped.
 */
package com.borland.primetime.node;

import com.borland.primetime.vfs.Url;

import java.io.IOException;
import java.util.Hashtable;

import javax.swing.Icon;

/**
 * A node for a file. The host makes the node of a file with the class registered for its
 * extension.
 */
public class FileNode extends Node {
   public static void registerFileNodeClass(String extension, String description,
                                            Class nodeClass, Icon icon)
   {
      classes.put(extension, nodeClass);
   }

   /**
    * Get the node class registered for an extension, null if there is none.
    */
   public static Class getFileNodeClass(String extension) {
      return (Class) classes.get(extension);
   }

   public FileNode(Project project, Node parent, Url url) throws DuplicateNodeException {
      super(project, parent);
      this.url = url;
   }

   public void save() throws IOException {
   }

   public void rename(Url url) {
      setUrl(url);
   }

   public String getDisplayName() {
      return getName();
   }

   public String getName() {
      return url.getName();
   }

   public Icon getDisplayIcon() {
      return null;
   }

   public Buffer getBuffer() {
      return buffer;
   }

   public Url getUrl() {
      return url;
   }

   public void setUrl(Url url) {
      this.url = url;
   }

   private static Hashtable classes = new Hashtable();
   private Url url;
   private Buffer buffer = new Buffer();
}
