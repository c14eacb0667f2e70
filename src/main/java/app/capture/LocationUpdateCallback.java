/*
 * Turns fused location updates into CaptureGate flags and non-fatal errors for a LensCameraView.
 * Availability changes set locationAvailable. Each location in a result is checked for a mock
 * provider, then against the view's accuracy threshold and, if configured, an expected position.
 * Every flag change is followed by update so the gate can enable or disable capture. Non-mock
 * locations go to the media signer and become the view's latest location.
 */
package app.capture;

import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.ralvevex.lenssdk.ErrorType;
import com.ralvevex.lenssdk.LensCameraView;
import com.ralvevex.lenssdk.LensError;

public final class LocationUpdateCallback extends LocationCallback {
    public final LensCameraView cameraView;

    public LocationUpdateCallback(LensCameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public final void onLocationAvailability(LocationAvailability location) {
        super.onLocationAvailability(location);
        // Losing availability disables capture through the availability flag.
        if (!location.isLocationAvailable()) {
            this.cameraView.errorReporter.getStateMachine().locationAvailable = false;
            this.cameraView.errorReporter.getStateMachine().update();
            LensCameraView lensCameraView = this.cameraView;
            // This uses the not-accurate type, which dispatchError leaves untracked.
            LensError error = new LensError(ErrorType.Env_Location_Not_Accurate, lensCameraView.getContext().getString(StringResources.STRING_LOCATION_NOT_ACCURATE));
            lensCameraView.errorReporter.handleError(error, false);
        } else {
            // Availability coming back lets the other flags decide again.
            this.cameraView.errorReporter.getStateMachine().locationAvailable = true;
            this.cameraView.errorReporter.getStateMachine().update();
        }
    }

    @Override
    public final void onLocationResult(LocationResult location) {
        // A batch can hold several locations, handled in order, so the flags end up reflecting the
        // checks on the last one.
        for (Location loc : location.getLocations()) {
            if (!loc.isFromMockProvider()) {
                // Accuracy is set true here and then overwritten by the checks below. Each update
                // in between posts a toggle if the state flips.
                this.cameraView.errorReporter.getStateMachine().locationAccurate = true;
                this.cameraView.errorReporter.getStateMachine().update();
                LensCameraView lensCameraView = this.cameraView;
                // getAccuracy is a radius in meters. For example, 25 against a threshold of 20
                // fails.
                if (loc.getAccuracy() > lensCameraView.getLocationAccuracyThreshold()) {
                    lensCameraView.errorReporter.getStateMachine().locationAccurate = false;
                    lensCameraView.errorReporter.getStateMachine().update();
                    LensError error = new LensError(ErrorType.Env_Location_Not_Accurate, lensCameraView.getContext().getString(StringResources.STRING_LOCATION_NOT_ACCURATE));
                    lensCameraView.errorReporter.handleError(error, false);
                } else {
                    lensCameraView.errorReporter.getStateMachine().locationAccurate = true;
                    lensCameraView.errorReporter.getStateMachine().update();
                }
                LensCameraView lensCameraView2 = this.cameraView;
                // Only checked when an expected position and a maximum distance are set
                if (!((lensCameraView2.expectedLatitude == 0.0d && lensCameraView2.expectedLongitude == 0.0d) || lensCameraView2.expectedAccuracy == 0.0f)) {
                    float[] distance = new float[1];
                    Location.distanceBetween(lensCameraView2.expectedLatitude, lensCameraView2.expectedLongitude, loc.getLatitude(), loc.getLongitude(), distance);
                    // distanceBetween writes meters into distance[0]. For example, 150 against
                    // expectedAccuracy 100 fails, and passing sets locationAccurate true even if
                    // the threshold check just set it false.
                    if (distance[0] > lensCameraView2.expectedAccuracy) {
                        lensCameraView2.errorReporter.getStateMachine().locationAccurate = false;
                        lensCameraView2.errorReporter.getStateMachine().update();
                        LensError error2 = new LensError(ErrorType.Env_Not_Expected_Location, lensCameraView2.getContext().getString(StringResources.STRING_NOT_EXPECTED_LOCATION));
                        lensCameraView2.errorReporter.handleError(error2, false);
                    } else {
                        lensCameraView2.errorReporter.getStateMachine().locationAccurate = true;
                        lensCameraView2.errorReporter.getStateMachine().update();
                    }
                }
                // Every non-mock location is passed on, whatever the checks above decided. The
                // copy keeps latestLocation separate from loc.
                this.cameraView.mediaSigner.addLocation(loc);
                this.cameraView.latestLocation = new Location(loc);
            } else {
                this.cameraView.errorReporter.getStateMachine().mockLocation = true;
                this.cameraView.errorReporter.getStateMachine().update();
                LensCameraView lensCameraView3 = this.cameraView;
                // Mock locations are reported as Attestation errors, which dispatchError does
                // track.
                LensError error3 = new LensError(ErrorType.Attestation, lensCameraView3.getContext().getString(StringResources.STRING_MOCK_LOCATION));
                lensCameraView3.errorReporter.handleError(error3, false);
            }
        }
    }
}
