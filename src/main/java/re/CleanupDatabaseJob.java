/*
 * Job that calls the repository's markUploadedNow only when the preference app mode equals 1; in
 * any other mode, or on any exception, it does nothing.
 */
package re;

import com.ralvevex.vision.data.db.VisionRepository;

import base.BaseJob;

import com.birbit.android.jobqueue.Params;

import app.analytics.PreferenceManager;

public class CleanupDatabaseJob extends BaseJob {
    public CleanupDatabaseJob() {
        super(new Params(5));
    }

    @Override
    public void onRun() {
        try {
            if (PreferenceManager.getInstance().getAppMode() != 1) return;

            VisionRepository.getInstance().markUploadedNow();
        } catch (Exception e) {}
    }
}
