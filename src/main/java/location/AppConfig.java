/*
 * Bound by CoreModule to the running codebase; nothing in this program calls it yet.
 */
package location;

public interface AppConfig {
}
