/*
 * A stand-in for the JBuilder IDE's OpenTools API, holding only what the report plug-in
 * calls. It is compiled for the build and the tests and is not shipped.
 */
package com.borland.primetime.node;

/**
 * The buffer of a file node: the host saves the nodes whose buffer is modified.
 */
public class Buffer {
   public void setModified(boolean modified) {
      this.modified = modified;
   }

   private boolean modified;
}
