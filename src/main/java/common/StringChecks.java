/*
 * Null-safe string tests: empty means null or of length zero, blank also counts whitespace only.
 */
package common;

public class StringChecks {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
