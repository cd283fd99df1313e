/*
 * Exposed on every RPC queue: ping answers with the client id of the process that serves the
 * queue, so a new server can tell whether someone already holds it.
 */
package basic.rpc;

public interface IBasicRpc {

    String ping();
}
