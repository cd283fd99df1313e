/*
 * Supplies a destination name; callers read it again to detect name changes.
 */
package rpc2.jms;

public interface NamedDestination {
	String getName();
}
