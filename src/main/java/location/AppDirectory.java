/*
 * The folders of an installation.
 */
package location;

public enum AppDirectory {
    CONFIGURATIONS, LOG, CORE, APPS, CODEBASE
}
