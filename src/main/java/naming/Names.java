/*
 * Builds dot-separated names for updater, health and device endpoints from core ids, and gives the
 * updater server's fixed name and port. ServerNames is the replaceable part and DefaultServerNames
 * its shared default, while health and device names come from static helpers.
 */
package naming;

public class Names {

    public static interface ServerNames {
        String updaterClientName(String coreId);

        String updaterStoreName(String parentBrokerCoreId);

        String serverName();

        int port();

        String updaterName(String coreId, String parentBrokerCoreId);
    }

    public static class DefaultServerNames implements ServerNames {

        /**
         * Shared default; the field is public and not final, so it can be reassigned.
         */
        public static ServerNames INSTANCE = new DefaultServerNames();

        @Override
        public String updaterClientName(String coreId) {
            return coreId + ".updater-client";
        }

        @Override
        public String updaterName(String coreId, String parentBrokerCoreId) {
            // Example: coreId "c1" and parent "b1" give "b1.c1.updater-client".
            return parentBrokerCoreId + "." + updaterClientName(coreId);
        }

        @Override
        public String updaterStoreName(String parentBrokerCoreId) {
            return parentBrokerCoreId + ".updsever-store";
        }

        @Override
        public String serverName() {
            return "updater-server-2";
        }

        @Override
        public int port() {
            return 6789;
        }
    }

    public static class HealthNames {

        public static String healthName() {
            return "system.health";
        }
    }

    public static class DeviceNames {

        public static String deviceAgentName(String coreId, String sessionName) {
            // No separator is inserted before the session name: "c1" and "S1" give
            // "c1.deviceAgentS1".
            return String.format("%s.deviceAgent%s", coreId, sessionName);
        }

        public static String deviceSystemName(String coreId) {
            return coreId + ".deviceSystem";
        }
    }
}
