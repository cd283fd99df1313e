/*
 * The implementation that CoreModule binds to Scheduler.
 */
package scheduling;

public class DefaultScheduler implements Scheduler {
}
