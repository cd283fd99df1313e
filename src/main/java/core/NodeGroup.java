/*
 * The groups of nodes that a core id can belong to.
 */
package core;

public enum NodeGroup { DEVICE }
