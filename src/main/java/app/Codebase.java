/*
 * The installed code of the running application.
 */
package app;

public interface Codebase {
}
