/*
 * Gives the revision of the running build.
 */
package common;

public interface RevisionInfo {

    String getRevision();
}
