/*
 * A stand-in for the JBuilder IDE's OpenTools API, holding only what the report plug-in
 * calls. It is compiled for the build and the tests and is not shipped.
 */
package com.borland.primetime.node;

/**
 * A node of a project.
 */
public abstract class Node {
   protected Node(Project project, Node parent) {
      this.project = project;
   }

   public Project getProject() {
      return project;
   }

   public abstract String getName();

   private Project project;
}
