/*
 * The node group of a device.
 */
package core;

public class NodeConstants {

    public static final NodeGroup DEVICE = NodeGroup.DEVICE;
}
