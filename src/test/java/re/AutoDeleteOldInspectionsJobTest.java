package re;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.InspectionFlow;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.data.db.VisionRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.analytics.PreferenceManager;
import app.core.AppManager;

/**
 * Inspections stored on the device are deleted at the app's start once older than the configured
 * days (180 in the app's config), only when that limit is above 90; the open one always stays.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoDeleteOldInspectionsJobTest {

    @Before
    public void setUp() throws Exception {
        InspectionFlow.freshProcess();
        AppHost.startBackend();
        AppHost.installDevice();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopBackend();
        InspectionFlow.freshProcess();
    }

    private static void stored(int eventId, int daysAgo) {
        VisionRepository.getInstance().saveInspection(eventId, InspectionFlow.token(eventId), "", "Claim " + eventId, "",
                new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)), "", "", "", "");
    }

    @Test
    public void oldInspectionsGoPastTheLimitAndStayUnderIt() throws Exception {
        stored(101, 300);
        stored(102, 200);
        stored(103, 120);
        PreferenceManager.getInstance().setEventId(101);

        // as SplashActivity queues it at the app's start
        AppManager.getInstance().addJob(new AutoDeleteOldInspectionsJob());
        assertTrue(AppHost.await(() -> VisionRepository.getInstance().getInspection(102) == null, 10000));
        AppHost.settle(500);
        // the open inspection stays whatever its age; 120 days is under the limit
        assertNotNull(VisionRepository.getInstance().getInspection(101));
        assertNotNull(VisionRepository.getInstance().getInspection(103));
    }

    @Test
    public void aLimitOf90DaysOrLessDeletesNothing() throws Exception {
        // the app's remote setting, as refreshRemoteConfig would read a limit of 90
        Field days = VisionApplication.class.getDeclaredField("autoDeleteOldInspectionsDays");
        days.setAccessible(true);
        days.setLong(VisionApplication.getInstance(), 90);
        stored(102, 200);

        new AutoDeleteOldInspectionsJob().onRun();
        assertNotNull(VisionRepository.getInstance().getInspection(102));
    }
}
