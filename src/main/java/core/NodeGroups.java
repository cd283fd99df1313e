/*
 * A core id starts with its group's prefix, the group's name in lower case: "device-01" belongs to
 * DEVICE. of gives null for an id that matches no group.
 */
package core;

public class NodeGroups {

    public static String prefix(NodeGroup group) {
        return group.name().toLowerCase();
    }

    public static NodeGroup of(String coreId) {
        for (NodeGroup group : NodeGroup.values()) {
            if (coreId != null && coreId.startsWith(prefix(group))) {
                return group;
            }
        }
        return null;
    }
}
