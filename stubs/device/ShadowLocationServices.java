/*
 * Device location stand-in, for runs and tests on this machine (not part of the app): the fused
 * location provider runs in Google Play services, which Robolectric has not. This Robolectric
 * shadow of LocationServices hands out a FusedLocationProviderClient that keeps the callbacks the
 * app registers and gives them fixes through LocationCallback.onLocationResult on the looper they
 * named, as the provider does. A fix is where the device is: setPosition(...) places the device
 * (each new registration then gets that fix first, as the provider's first update) and deliver(...)
 * sends a fix to every registered callback, e.g. one from a mock provider (mock = true);
 * deliverAvailability(...) tells them fixes are or are not to be had. Only the
 * callback-based calls the app makes are served.
 * Register it with the other device stand-ins (see ShadowProcessCameraProvider).
 */
package device;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@Implements(LocationServices.class)
public class ShadowLocationServices {

    /** Registered callbacks and the loopers their fixes go to. */
    private static final Map<LocationCallback, Looper> callbacks = new LinkedHashMap<>();
    private static Location position;

    private static final FusedLocationProviderClient client = (FusedLocationProviderClient) Proxy.newProxyInstance(
            ShadowLocationServices.class.getClassLoader(), new Class<?>[]{FusedLocationProviderClient.class},
            (proxy, method, args) -> {
                // The request's interval, priority and other settings are ignored: fixes come only
                // from setPosition at registration and from deliver, where the fused provider
                // sends them at the requested interval.
                if (method.getName().equals("requestLocationUpdates") && args.length == 3
                        && args[0] instanceof LocationRequest && args[1] instanceof LocationCallback && args[2] instanceof Looper) {
                    LocationCallback callback = (LocationCallback) args[1];
                    synchronized (callbacks) {
                        callbacks.put(callback, (Looper) args[2]);
                    }
                    if (position != null) {
                        send(callback, (Looper) args[2], new Location(position));
                    }
                    // The task completes at once with no check of location permission, where the
                    // provider fails the call with a SecurityException without it.
                    return Tasks.forResult(null);
                }
                if (method.getName().equals("removeLocationUpdates") && args.length == 1 && args[0] instanceof LocationCallback) {
                    synchronized (callbacks) {
                        callbacks.remove(args[0]);
                    }
                    return Tasks.forResult(null);
                }
                // Every other call, such as getLastLocation or the Executor and PendingIntent
                // overloads of requestLocationUpdates, throws here, where the fused provider
                // serves them.
                throw new UnsupportedOperationException("not served by the location stand-in: " + method);
            });

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return client;
    }

    /** A fix as the provider reports it. */
    public static Location fix(double latitude, double longitude, float accuracy, boolean mock) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setMock(mock);
        return location;
    }

    /** Places the device; null takes it off the map (no first fix). */
    public static void setPosition(Location location) {
        position = location;
    }

    /** Sends a fix to every registered callback. */
    public static void deliver(Location location) {
        synchronized (callbacks) {
            for (Map.Entry<LocationCallback, Looper> entry : callbacks.entrySet()) {
                send(entry.getKey(), entry.getValue(), new Location(location));
            }
        }
    }

    /** Tells every registered callback that fixes are (or are no longer) to be had. */
    public static void deliverAvailability(boolean available) {
        LocationAvailability availability = LocationAvailability.zza.isLocationAvailable() == available
                ? LocationAvailability.zza : LocationAvailability.zzb;
        synchronized (callbacks) {
            for (Map.Entry<LocationCallback, Looper> entry : callbacks.entrySet()) {
                new Handler(entry.getValue()).post(() -> entry.getKey().onLocationAvailability(availability));
            }
        }
    }

    private static void send(LocationCallback callback, Looper looper, Location location) {
        new Handler(looper).post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
    }

    /** Forgets callbacks and position between tests. */
    public static void reset() {
        synchronized (callbacks) {
            callbacks.clear();
        }
        position = null;
    }
}
