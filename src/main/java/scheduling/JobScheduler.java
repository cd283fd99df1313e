/*
 * Runs a job on a new thread that carries the job's name.
 */
package scheduling;

public class JobScheduler {

    public void schedule(String name, Runnable job) {
        new Thread(job, name).start();
    }
}
