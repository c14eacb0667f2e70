/*
 * Device camera stand-in, for runs and tests on this machine (not part of the app): CameraX's
 * ProcessCameraProvider needs a device camera and its camera2 configuration, which Robolectric has
 * not. This Robolectric shadow hands out a provider whose bindToLifecycle takes the use cases and
 * gives no camera (no zoom or focus control); photos come from ShadowImageCapture, videos from
 * ShadowRecorder. Register with @Config(shadows = {ShadowProcessCameraProvider.class,
 * ShadowImageCapture.class, ShadowRecorder.class, ShadowLocationServices.class,
 * ShadowLibMobileCV.class}) (or robolectric.properties).
 */
package device;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.LifecycleCameraProviderImpl;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(ProcessCameraProvider.class)
public class ShadowProcessCameraProvider {

    private static ProcessCameraProvider instance;

    /** The use cases bound last, as a device camera would run them. */
    public static final List<UseCase> bound = new ArrayList<>();

    @Implementation
    protected void __constructor__(LifecycleCameraProviderImpl impl) {
    }

    @Implementation
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = Shadow.newInstance(ProcessCameraProvider.class,
                    new Class<?>[]{LifecycleCameraProviderImpl.class}, new Object[]{null});
        }
        return CallbackToFutureAdapter.getFuture(completer -> completer.set(instance));
    }

    @Implementation
    protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
        // Null here, where CameraX returns the Camera with its CameraControl and CameraInfo; the
        // owner's lifecycle and the selector are ignored.
        return null;
    }

    @Implementation
    protected void unbindAll() {
        bound.clear();
    }
}
