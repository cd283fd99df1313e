/*
 * Logs the core's id and registration status once a minute on a daemon thread, as a sign that the
 * process is alive.
 */
package service;

import core.CoreState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.Sleeper;

public class HeartbeatSender {

    private static final Logger log = LoggerFactory.getLogger(HeartbeatSender.class);

    private final CoreState core;

    public HeartbeatSender(CoreState core) {
        this.core = core;
    }

    public void start() {
        Thread sender = new Thread(() -> {
            while (true) {
                try {
                    log.info("Heartbeat core.id [{}] status [{}]", core.getCoreId(), core.getStatus());
                } catch (Exception ex) {
                    log.error("", ex);
                }
                Sleeper.sleep(60 * 1000);
            }
        }, "heartbeat-sender");
        sender.setDaemon(true);
        sender.start();
    }
}
