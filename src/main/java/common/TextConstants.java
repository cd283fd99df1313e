/*
 * Shared text constants.
 */
package common;

public class TextConstants {

    public static final String NEW_LINE = System.lineSeparator();
}
