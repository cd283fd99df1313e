/*
 * Keeps <app>.run in the LOG directory up to date once a minute with the process name, the
 * revision and the time of the last update, so one can tell which build runs and whether it is
 * alive.
 */
package process;

import common.RevisionInfo;

import core.AppIdentity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import location.AppDirectory;
import location.AppLocation;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.Sleeper;

public class RunInfoPoller {

    private static final Logger log = LoggerFactory.getLogger(RunInfoPoller.class);

    private final AppLocation location;
    private final AppIdentity identity;
    private final RevisionInfo revisionInfo;

    public RunInfoPoller(AppLocation location, AppIdentity identity, RevisionInfo revisionInfo) {
        this.location = location;
        this.identity = identity;
        this.revisionInfo = revisionInfo;
    }

    public void start() {
        Thread poller = new Thread(() -> {
            while (true) {
                write();
                Sleeper.sleep(60 * 1000);
            }
        }, "run-info-poller");
        poller.setDaemon(true);
        poller.start();
    }

    private void write() {
        File file = new File(location.directory(AppDirectory.LOG), identity.getAppName() + ".run");
        String text = String.format("process=%s%nrevision=%s%nupdated=%s%n", ProcessInfo.name(),
                revisionInfo.getRevision(), new Date());
        try {
            FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            log.error("", ex);
        }
    }
}
