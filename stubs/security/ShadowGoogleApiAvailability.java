/*
 * Google Play services stand-in, for runs and tests on this machine (not part of the app). The
 * served GoogleApiAvailability also checks that the installed Play services package is signed by
 * Google, which no package on this machine can be. This Robolectric shadow answers
 * isGooglePlayServicesAvailable from the package manager alone: the version and enabled state of
 * com.google.android.gms. installPlayServices puts that package in Robolectric's package manager,
 * as a device has it. Register with @Config(shadows = ShadowGoogleApiAvailability.class) (or
 * robolectric.properties).
 */
package security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    public static final String PLAY_SERVICES = "com.google.android.gms";

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PLAY_SERVICES, 0);
            if (info.getLongVersionCode() < minApkVersion) {
                return ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
            }
            if (info.applicationInfo != null && !info.applicationInfo.enabled) {
                return ConnectionResult.SERVICE_DISABLED;
            }
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    /** Installs Play services of the given version code in Robolectric's package manager. */
    public static void installPlayServices(Context context, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PLAY_SERVICES;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PLAY_SERVICES;
        info.setLongVersionCode(versionCode);
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
