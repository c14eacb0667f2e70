/*
 * Background job that deletes stored inspections older than a configured number of days, sparing
 * the one whose id matches the current event id kept in preferences. onRun reads the limit, walks
 * every inspection from the repository and passes each old one to AppUtils.deleteInspection; any
 * exception ends the run without a trace.
 */
package re;

import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.data.db.VisionRepository;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.upload.AppUtils;

import base.BaseJob;

import com.birbit.android.jobqueue.Params;

import vision.data.Inspection;

import app.analytics.PreferenceManager;

public class AutoDeleteOldInspectionsJob extends BaseJob {
    public AutoDeleteOldInspectionsJob() {
        // Jobs sharing a groupBy name run one at a time in the job queue, so two runs of this job
        // never delete concurrently.
        super(new Params(5).groupBy("AutoDeleteOldInspectionsJob"));
    }

    @Override
    public void onRun() {
        try {
            long days = VisionApplication.getInstance().getAutoDeleteOldInspectionsDays();
            // A limit of 90 days or fewer disables the job; with 120, an inspection 121 days old
            // is deleted while one 120.9 days old is kept, because TimeUnit truncates partial
            // days.
            if (days <= 90) return;

            VisionRepository database = VisionRepository.getInstance();
            List<Inspection> inspections = database.getInspections();

            for (Inspection inspection : inspections) {
                if(inspection.getId() != PreferenceManager.getInstance().getEventIdInt()) {
                    long diffInMillies = Calendar.getInstance().getTime().getTime() - inspection.getDate().getTime();
                    long daysBetween = TimeUnit.DAYS.convert(diffInMillies, TimeUnit.MILLISECONDS);

                    if (daysBetween > days) {
                        AppUtils.deleteInspection(inspection.getId());
                    }
                }
            }
        } catch (Exception e) {}
    }
}
