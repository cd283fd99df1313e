/*
 * Watches free space on one configured path in an endless loop: schedule hands this runnable to a
 * job scheduler, and run builds a free-space source and alarm once, then repeatedly has the alarm
 * check and report through the notifier.
 */
package watchdog.diskspace;

import util.Sleeper;
import scheduling.JobScheduler;

import java.io.File;

import javax.inject.Inject;

import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckFreeSpaceJob implements Runnable {
  private static final Logger log = LoggerFactory.getLogger(CheckFreeSpaceJob.class);

  private final PathProvider mediaToMonitorProvider; 
  private final Notifier notifier;

  @Inject
  public CheckFreeSpaceJob(PathProvider mediaToMonitorProvider, Notifier notifier) {
    this.mediaToMonitorProvider = mediaToMonitorProvider;
    this.notifier = notifier;
  }

  public void schedule() {
    new JobScheduler().schedule("check-free-disk-space", this);
  }

  @Override
  public void run() {
    // The path is read only once per run, so later changes from the provider are not picked up.
    FreeSpaceSource freeDiskSpace = new FileFreeSpaceSource(new File(mediaToMonitorProvider.getPath()));
    DiskSpaceAlarm alarm = new DiskSpaceAlarm(freeDiskSpace, notifier);
    // Checks the monitored media every five minutes, forever.
    while(true) {
      // Exceptions from a check are logged and swallowed so one failure does not end the loop.
      try {
        alarm.check();
      } catch (Exception e) {
        log.error("Error in CheckFreeSpaceJob", e);
      }

      Sleeper.sleep(Duration.standardMinutes(5L));
    }
  }
}
