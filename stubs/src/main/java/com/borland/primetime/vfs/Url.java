/*
 * A stand-in for the JBuilder IDE's OpenTools API, holding only what the report plug-in
 * calls. It is compiled for the build and the tests and is not shipped.
 */
package com.borland.primetime.vfs;

import java.io.File;

/**
 * The location of a file.
 */
public class Url {
   public Url(File file) {
      this.file = file;
   }

   /**
    * Get the file name with its extension.
    */
   public String getName() {
      return file.getName();
   }

   /**
    * Get the path of the file.
    */
   public String getFullName() {
      return file.getPath();
   }

   private File file;
}
