/*
 * Device camera stand-in, for runs and tests on this machine (not part of the app): CameraX's
 * Recorder needs the camera's stream and the device's H.264 encoder, which Robolectric has not.
 * This Robolectric shadow of androidx.camera.video.Recorder runs a recording as the device does:
 * Start, a Status event every 100 ms with the recorded time, and, on stop or at the output
 * options' duration limit, Finalize with the file's uri. The file is a real H.264 MP4 of generated
 * frames (a moving pattern, 10 a second) for the recorded time, encoded by jcodec; no audio.
 * CameraX makes its events and recordings through package-private factories, called here by name.
 * Register it with the other device stand-ins (see ShadowProcessCameraProvider).
 */
package device;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.camera.video.AudioStats;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.OutputResults;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.RecordingStats;
import androidx.camera.video.VideoRecordEvent;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Method;

@Implements(Recorder.class)
public class ShadowRecorder {

    public static final int WIDTH = 320, HEIGHT = 240, FPS = 10;
    private static final long STATUS_MILLIS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PendingRecording pending;
    private Recording recording;
    private long startNanos;
    private long ids;

    @Implementation
    protected Recording start(PendingRecording pendingRecording) {
        pending = pendingRecording;
        recording = (Recording) call(Recording.class, "from", pendingRecording, ++ids);
        startNanos = SystemClock.elapsedRealtimeNanos();
        send(call(VideoRecordEvent.class, "start", pending.getOutputOptions(), stats(0)));
        handler.postDelayed(this::status, STATUS_MILLIS);
        return recording;
    }

    private void status() {
        long nanos = SystemClock.elapsedRealtimeNanos() - startNanos;
        // Only the duration limit is checked; the output options' file size limit is ignored,
        // where CameraX finalizes with ERROR_FILE_SIZE_LIMIT_REACHED when that limit is reached.
        long limit = pending.getOutputOptions().getDurationLimitMillis();
        if (limit > 0 && nanos >= limit * 1_000_000) {
            stop(recording, VideoRecordEvent.Finalize.ERROR_DURATION_LIMIT_REACHED, null);
            return;
        }
        send(call(VideoRecordEvent.class, "status", pending.getOutputOptions(), stats(nanos)));
        handler.postDelayed(this::status, STATUS_MILLIS);
    }

    @Implementation
    protected void stop(Recording stopped, int error, Throwable cause) {
        if (stopped != recording || pending == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        PendingRecording finished = pending;
        pending = null;
        long nanos = SystemClock.elapsedRealtimeNanos() - startNanos;
        // Only FileOutputOptions is handled, where CameraX also writes to MediaStoreOutputOptions
        // and FileDescriptorOutputOptions.
        File file = ((FileOutputOptions) finished.getOutputOptions()).getFile();
        new Thread(() -> {
            int code = error;
            Throwable reason = cause;
            try {
                // The file is written only after the stop, on this thread, where CameraX writes it
                // while recording.
                encode(file, (int) Math.max(1, Math.round(nanos * FPS / 1e9)));
            } catch (Exception e) {
                code = VideoRecordEvent.Finalize.ERROR_ENCODING_FAILED;
                reason = e;
            }
            Object results = call(OutputResults.class, "of", Uri.fromFile(file));
            Object event = code == VideoRecordEvent.Finalize.ERROR_NONE
                    ? call(VideoRecordEvent.class, "finalize", finished.getOutputOptions(), stats(nanos), results)
                    : call(VideoRecordEvent.class, "finalizeWithError", finished.getOutputOptions(), stats(nanos), results, code, reason);
            finished.getListenerExecutor().execute(() -> finished.getEventListener().accept((VideoRecordEvent) event));
        }, "ShadowRecorder").start();
    }

    /** The frames, each a gradient with bands that move a little further from frame to frame. */
    static void encode(File file, int frames) throws Exception {
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, FPS);
        for (int frame = 0; frame < frames; frame++) {
            Picture picture = Picture.create(WIDTH, HEIGHT, ColorSpace.RGB);
            byte[] rgb = picture.getPlaneData(0);
            for (int y = 0, i = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    rgb[i++] = (byte) (((x + frame * 8) / 32 % 2 == 0 ? 200 : 60) - 128);
                    rgb[i++] = (byte) (x * 255 / WIDTH - 128);
                    rgb[i++] = (byte) (y * 255 / HEIGHT - 128);
                }
            }
            encoder.encodeNativeFrame(picture);
        }
        encoder.finish();
    }

    private void send(Object event) {
        PendingRecording current = pending;
        current.getListenerExecutor().execute(() -> current.getEventListener().accept((VideoRecordEvent) event));
    }

    private static Object stats(long nanos) {
        Object audio = call(AudioStats.class, "of", AudioStats.AUDIO_STATE_DISABLED, null, AudioStats.AUDIO_AMPLITUDE_NONE, 0L);
        // Recorded bytes are always 0 and audio is reported as disabled even for a recording with
        // audio enabled, where CameraX counts the bytes written and records the audio.
        return call(RecordingStats.class, "of", nanos, 0L, audio);
    }

    private static Object call(Class<?> type, String name, Object... args) {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new NoSuchMethodError(type.getName() + "." + name);
    }
}
