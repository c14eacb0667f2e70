package signing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Looks for the signs of a rooted device: an su binary, a build signed with test keys and an
 * installed root manager app. The level is the number of signs found; 0 means not rooted.
 */
public final class RootDetector {
    // Folders under the system partition (Environment.getRootDirectory(), /system on a device)
    private static final String[] SYSTEM_SU_DIRS = {"bin", "xbin", "sbin", "bin/failsafe", "sd/xbin"};
    private static final String[] OTHER_SU_DIRS = {"/sbin", "/su/bin", "/data/local", "/data/local/bin", "/data/local/xbin", "/cache", "/dev"};
    private static final String[] ROOT_APPS = {"com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser",
            "com.noshufou.android.su", "com.thirdparty.superuser", "com.yellowes.su", "me.weishu.kernelsu"};

    public static int getRootLevel(Context context) {
        int level = 0;
        if (hasSuBinary()) {
            level++;
        }
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            level++;
        }
        if (hasRootApp(context)) {
            level++;
        }
        return level;
    }

    private static boolean hasSuBinary() {
        for (String dir : SYSTEM_SU_DIRS) {
            if (new File(new File(Environment.getRootDirectory(), dir), "su").exists()) {
                return true;
            }
        }
        for (String dir : OTHER_SU_DIRS) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasRootApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : ROOT_APPS) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
