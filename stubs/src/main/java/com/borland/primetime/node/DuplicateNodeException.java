/*
 * A stand-in for the JBuilder IDE's OpenTools API, holding only what the report plug-in
 * calls. It is compiled for the build and the tests and is not shipped.
 */
package com.borland.primetime.node;

/**
 * Thrown when a project has a node for a file already.
 */
public class DuplicateNodeException extends Exception {
}
