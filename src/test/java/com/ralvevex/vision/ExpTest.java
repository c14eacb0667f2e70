package com.ralvevex.vision;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpTest {
    @Test public void splash() throws Exception {
        AppHost.startBackend();
        AppHost.installDevice();
        Activity a = AppHost.start(com.ralvevex.vision.activities.SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        System.out.println("EXP started " + a);
        for (int i = 0; i < 6; i++) {
            AppHost.settle(1500);
            Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            System.out.println("EXP next " + next + (next != null ? " " + next.getExtras() : ""));
            if (next != null) { a = AppHost.followNext(); System.out.println("EXP now " + a); }
        }
    }
}
