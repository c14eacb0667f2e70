/*
 * Wraps the single job queue. The first getInstance builds a JobManager on the application context
 * with one to three consumer threads, and addJob hands each BaseJob to it.
 */
package app.core;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.ralvevex.vision.VisionApplication;

import base.BaseJob;

/**
 * The app's one job queue. Jobs are added from any thread and run on the queue's own threads.
 */
public class AppManager {

    /**
     * Volatile for the double-checked lock in getInstance; the queue is created once per process.
     */
    private static volatile AppManager instance;

    private final JobManager jobManager;

    private AppManager() {
        jobManager = new JobManager(new Configuration.Builder(VisionApplication.getInstance())
                .minConsumerCount(1)
                .maxConsumerCount(3)
                // a consumer per waiting job, so a gallery refresh runs beside an upload
                .loadFactor(1)
                .build());
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public void addJob(BaseJob job) {
        // Returns at once, because the queue stores the job off the caller's thread, so the caller
        // gets no result or error here.
        jobManager.addJobInBackground(job);
    }
}
