/*
 * Persists the core's registration state in core.properties under the core directory: id, status,
 * message, uid, bond, broker URL and a database driver. Every getter and setter goes through
 * PropertyFile, so each call reloads or rewrites the file. register, setError and setPending write
 * the status together with the message, and getStatus writes PENDING when no status is stored.
 */
package core;

import common.StringChecks;

import java.io.File;
import java.util.UUID;

import javax.inject.Inject;

import location.AppDirectory;
import location.AppLocation;

import service.DatabaseType;

import util.Sleeper;

public class CoreProperties extends PropertyFile implements CoreState {

    /**
     * Set by CoreBootstrap and bound as CoreState by CoreModule.
     */
    public static CoreProperties current;
    private final String uidKey = "uid";
    private final String idKey = "id";
    private final String bondKey = "bond";
    private final String brokerUrlKey = "brokerUrl";
    private String statusKey = "status";
    private String messageKey = "message";


    @Inject
    public CoreProperties(AppLocation location) {

        super(new File(location.directory(AppDirectory.CORE), "core.properties"));
    }

    @Override
    public void setBond(String value) {

        setProperty(bondKey, value);
    }

    @Override
    public void ensureUid() {

        // A uid is generated only when it is absent or empty, so repeated calls keep the first
        // one.
        if (StringChecks.isEmpty(getUid()))
            setProperty(uidKey, UUID.randomUUID().toString());
    }

    @Override
    public String getUid() {

        return getProperty(uidKey);
    }

    @Override
    public String getMessage() {

        return getProperty(messageKey);
    }

    @Override
    public DatabaseType getDatabaseType() {

        DatabaseType result = DatabaseType.DEFAULT;
        String dbDriver = getProperty("db.driver");
        // A missing or unrecognised driver leaves DEFAULT; only a match with ALTERNATE's driver
        // selects ALTERNATE.
        if (DatabaseType.ALTERNATE.driver.equals(dbDriver)) result = DatabaseType.ALTERNATE;
        if (DatabaseType.DEFAULT.driver.equals(dbDriver)) result = DatabaseType.DEFAULT;
        return result;
    }

    @Override
    public String getBrokerUrl() {

        return getProperty(brokerUrlKey);
    }

    @Override
    public void setBrokerUrl(String brokerUrl) {

        setProperty(brokerUrlKey, brokerUrl);
    }

    @Override
    public Status getStatus() {

        String value = getProperty(statusKey);
        // A missing status is written back as PENDING with the message removed, so the first read
        // initialises the file.
        if (value == null) {
            setPending(null);
            return Status.PENDING;
        }
        // A stored value that is not a Status constant name makes valueOf throw
        // IllegalArgumentException.
        return Enum.valueOf(Status.class, value);
    }

    @Override
    public boolean isRegistered() {

        try {
            return Status.REGISTERED.equals(getStatus()) && !StringChecks.isEmpty(getCoreId());
        } catch (Exception ex) {

            // Any failure, such as an unreadable file or an unknown status, pauses the caller for
            // 10 seconds and then reports not registered.
            Sleeper.sleep(10000L);
            return false;
        }
    }

    @Override
    public boolean hasSecretsFile() {

        // The path is relative to the process working directory, not to the core directory.
        return new File(".secrets").exists();
    }

    @Override
    public String getCoreId() {

        return getProperty(idKey);
    }

    @Override
    public NodeGroup getNodeGroup() {

        return NodeGroups.of(getCoreId());
    }

    @Override
    public void register(String coreId) {

        setProperty(idKey, coreId);
        setProperty(statusKey, Status.REGISTERED.name());
        // Passing null removes the message key, which clears any earlier error text.
        setMessage(null);
    }

    @Override
    public void setError(String message) {

        setProperty(statusKey, Status.ERROR.name());
        setMessage(message);
    }

    @Override
    public void setPending(String message) {

        setProperty(statusKey, Status.PENDING.name());
        setMessage(message);
    }

    private void setMessage(String msg) {

        setProperty(messageKey, msg);
    }

    @Override
    public String getBond() {

        return getProperty(bondKey);
    }
}
