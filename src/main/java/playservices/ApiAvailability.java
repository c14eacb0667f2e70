package playservices;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Google Play services availability, as GoogleApiAvailability reports it.
 */
public final class ApiAvailability {
    private static final ApiAvailability instance = new ApiAvailability();

    public static ApiAvailability getInstance() {
        return instance;
    }

    /**
     * Returns 0 (ConnectionResult.SUCCESS) when Play services of at least minVersion is installed
     * and enabled, otherwise its ConnectionResult code.
     */
    public int checkAvailability(Context context, int minVersion) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, minVersion);
    }
}
