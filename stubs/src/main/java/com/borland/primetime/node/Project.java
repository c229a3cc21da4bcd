/*
 * A stand-in for the JBuilder IDE's OpenTools API, holding only what the report plug-in
 * calls. It is compiled for the build and the tests and is not shipped.
 */
package com.borland.primetime.node;

import com.borland.primetime.vfs.Url;

/**
 * A project of the IDE, kept in a folder.
 */
public class Project {
   public Project(Url projectPath) {
      this.projectPath = projectPath;
   }

   /**
    * Get the project's folder.
    */
   public Url getProjectPath() {
      return projectPath;
   }

   private Url projectPath;
}
