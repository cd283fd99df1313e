/*
 * Blocks the calling thread until the core state reports REGISTERED with a non-empty core id. When
 * a node group is given, the id must also start with that group's prefix. Each check runs through
 * a ConditionWaiter that re-evaluates every 10 seconds, and suppressLogs silences the messages
 * from both classes.
 */
package core;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Valida il core.id da core.properties.
 *
 * Nota: in realta' questa classe entra in loop (ogni 10 sec)
 * fino a quando il core non e' registrato.
 */
public class CoreIdValidator {

    final Logger log = LoggerFactory.getLogger(getClass());

    private final CoreState coreState;
    /**
     * Read on every check, but await's own error flag is fixed once when validateGroup starts, so
     * calling suppressLogs mid-wait silences only this class's messages.
     */
    private boolean quiet;

    @Inject
    public CoreIdValidator(CoreState coreState) {
        this.coreState = coreState;
    }

    public void validateGroup(final NodeGroup nodeGroup) {
        ConditionWaiter coreIdValidity = new ConditionWaiter("core.id", new ConditionWaiter.Condition() {
            @Override
            public boolean isMet() {
                return isValid(nodeGroup);
            }
        });
        coreIdValidity.await(!quiet);
    }

    private boolean isValid(NodeGroup nodeGroup) {
        // Registration is checked first, so an unregistered core never reaches the id or group
        // checks.
        if (coreState.getStatus() != CoreState.Status.REGISTERED) {
            if (!quiet) {
                log.warn("Core note registered. Wait registration...");
            }
            return false;
        }
        String coreId = coreState.getCoreId();
        boolean available = coreId != null && !"".equals(coreId);
        if (!available) {
            reportError("core.id is not available");
            return false;
        }
        // A null group skips the prefix check, and validate relies on this.
        if (nodeGroup != null && !coreId.startsWith(NodeGroups.prefix(nodeGroup))) {
            reportError(String.format("core.id [%s] nodeGroup is not valid. must be %s", coreId, nodeGroup.name()));
            return false;
        }
        if (!quiet) {
            log.info("core.id is valid [{}]", coreId);
        }
        return true;
    }

    private void reportError(String msg) {
        if (!quiet) {
            log.error(msg);
        }
    }

    public void validate() {
        validateGroup(null);
    }

    public void suppressLogs() {
        quiet = true;
    }
}
