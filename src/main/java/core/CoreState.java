/*
 * Registration and identity state of the core, layered on a PropertyStore: status, core id and
 * node group, message, uid, bond and broker URL.
 */
package core;

import service.DatabaseType;

public interface CoreState extends PropertyStore {

    String getBrokerUrl();

    void setBrokerUrl(String brokerUrl);

    boolean isRegistered();

    boolean hasSecretsFile();

    Status getStatus();

    String getCoreId();

    NodeGroup getNodeGroup();

    void register(String coreId);

    void setError(String message);

    void setPending(String message);

    String getBond();

    void setBond(String value);

    void ensureUid();

    String getUid();

    String getMessage();

    DatabaseType getDatabaseType();

    /**
     * CoreProperties stores these by constant name, so renaming a constant breaks values already
     * saved.
     */
    public enum Status { REGISTERED, ERROR, PENDING }
}
