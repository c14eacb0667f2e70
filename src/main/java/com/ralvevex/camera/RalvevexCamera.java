package com.ralvevex.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.ralvevex.camera.data.GalleryRepository;
import com.ralvevex.lenssdk.LensCameraFacing;
import com.ralvevex.lenssdk.LensCameraView;
import com.ralvevex.lenssdk.LensCaptureMode;
import com.ralvevex.lenssdk.LensError;
import com.ralvevex.lenssdk.LensFlashMode;
import com.ralvevex.lenssdk.LensHandler;
import com.ralvevex.lenssdk.LensPhotoCaptureHandler;
import com.ralvevex.lenssdk.LensVideoCaptureHandler;
import com.ralvevex.lenssdk.Ralvevex;
import com.ralvevex.lenssdk.RalvevexVideo;
import com.ralvevex.vision.R;

import java.io.File;
import java.util.UUID;

import kotlin.Unit;

import app.analytics.Analytics;
import app.analytics.AppConstants;
import app.analytics.BrandHelper;
import app.analytics.PreferenceManager;
import app.data.GalleryItem;
import app.gallery.ImageMeta;
import app.screens.ImageReviewFragment;
import app.screens.PreviewFragment;
import app.upload.AppUtils;
import app.upload.MediaUploader;
import base.BaseActivity;
import databinding.CameraActivityBinding;
import ui.status.StatusPanel;

/**
 * The secure camera screen. Each photo is taken for one photo list item ("ListID"), signed by the
 * camera view, written to the inspection's folder and recorded through CaptureManager. A VIDEO
 * item's camera records instead: the capture button starts and stops the recording.
 */
public class RalvevexCamera extends BaseActivity implements LensHandler, LensPhotoCaptureHandler, LensVideoCaptureHandler, StatusPanel.PanelHost {
    public static final String TAG = "RalvevexCamera";

    /**
     * The longest video, in seconds.
     */
    private static final int VIDEO_MAX_LENGTH = 30;

    public enum MediaType {Image, Video}

    /**
     * Where a captured file is on its way to the backend. Stored by name in the gallery table.
     */
    public enum UploadStatus {Pending, Hash_Upload_Success, Hash_Upload_Failed, Image_Captured, Image_Processing, Complete, Failed}

    private CameraActivityBinding binding;
    private StatusPanel statusPanel;
    private LensCameraView lensCamera;
    private int listId;
    private boolean captureEnabled;
    private boolean zoomReady;
    private float zoomLevel = 1f;
    private boolean recording;
    private long recordedMillis;

    /**
     * The size and rotation are read from the file unless the capture result is given.
     */
    public static ImageMeta createCaptureRecord(File file, int code, AppConstants.MediaType mediaType, int duration, Ralvevex ralvevex) {
        if (ralvevex != null) {
            return new ImageMeta(Integer.toString(code), mediaType, duration, ralvevex.width, ralvevex.height, ralvevex.rotation);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            rotation = (int) AppUtils.getRotationDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (Exception e) {
            MediaUploader.logWarning(TAG, "Exif read failed: " + e.getMessage());
        }
        return new ImageMeta(Integer.toString(code), mediaType, duration, bounds.outWidth, bounds.outHeight, rotation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CameraActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        listId = getIntent().getIntExtra("ListID", 0);
        BrandHelper brandHelper = new BrandHelper(this);

        statusPanel = new StatusPanel(binding.headerParent, this);
        statusPanel.setAccentColor(brandHelper.getBrandColor());
        boolean video = false;
        for (GalleryItem item : PreferenceManager.getInstance().getPhotoList()) {
            if (item.id == listId) {
                binding.headerParent.photoSectionName.setText(item.name);
                showExamplePhotoButton(item.examplePhoto);
                video = "VIDEO".equalsIgnoreCase(item.type);
            }
        }
        // An item takes photos or videos, never both, so there is no mode to switch
        binding.headerParent.headerChangeCameraMode.setVisibility(View.GONE);
        binding.headerParent.videoTimer.setVisibility(video ? View.VISIBLE : View.GONE);
        binding.headerParent.videoTimer.setText(AppUtils.formatDuration(0, true));
        // The length limit is shown in video mode until it is tapped away once
        binding.maxVideoTooltip.setVisibility(video && !PreferenceManager.getInstance().isCalloutVideoMax() ? View.VISIBLE : View.GONE);
        binding.maxVideoTooltip.setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            PreferenceManager.getInstance().setCalloutVideoMax(true);
        });
        binding.prevButton.setVisibility(View.GONE);
        binding.nextButton.setVisibility(View.GONE);
        // Importing existing photos is offered by the gallery this screen returns to
        binding.uploadExistingButton.setVisibility(getIntent().getBooleanExtra("EnableGallery", true) ? View.VISIBLE : View.GONE);
        binding.uploadExistingButton.setOnClickListener(v -> close());
        binding.headerParent.closeButton.setOnClickListener(v -> close());
        binding.cameraFinishButton.setOnClickListener(v -> close());
        binding.captureButton.setOnClickListener(v -> onCaptureClick());
        binding.flipCameraButton.setOnClickListener(v -> lensCamera.setLensFacing(
                lensCamera.getLensCameraFacing() == LensCameraFacing.Rear ? LensCameraFacing.Front : LensCameraFacing.Rear));
        binding.headerParent.headerFlashBtn.setOnClickListener(v -> onFlashClick());
        binding.zoomView.setZoomChangeListener(ratio -> {
            zoomLevel = ratio;
            lensCamera.setZoomRatio(ratio);
            return Unit.INSTANCE;
        });
        binding.zoomView.setWideLensChangeListener(wide -> {
            lensCamera.requestWideCamera(wide);
            return Unit.INSTANCE;
        });
        setCaptureButtonEnabled(false);

        lensCamera = binding.lensCamera;
        lensCamera.setCaptureMode(video ? LensCaptureMode.Video : LensCaptureMode.Photo);
        lensCamera.setVideoDirectory(AppUtils.getActiveUserDirectory().getAbsolutePath());
        lensCamera.setVideoMaxLength(VIDEO_MAX_LENGTH);
        lensCamera.setLocationAccuracyThreshold(brandHelper.getGpsThreshold());
        lensCamera.setExpectedLocation(PreferenceManager.getInstance().getConsumerAddressLat(),
                PreferenceManager.getInstance().getConsumerAddressLng(),
                PreferenceManager.getInstance().getConsumerAddressAccuracy());
        lensCamera.setApiKey(getString(R.string.lens_api_key), this, false);
    }

    /**
     * The item's example photo, when it has one, opens over the camera.
     */
    private void showExamplePhotoButton(String url) {
        binding.headerParent.examplePhotoBtn.setVisibility(AppUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        binding.headerParent.examplePhotoBtn.setOnClickListener(v -> {
            Analytics.logViewedExamplePhoto(listId, url);
            new PreviewFragment(url).show(getSupportFragmentManager(), PreviewFragment.class.getSimpleName());
        });
    }

    private void onCaptureClick() {
        if (recording) {
            lensCamera.stopRecordingVideo();
            return;
        }
        if (!captureEnabled || atCaptureMax()) {
            return;
        }
        if (lensCamera.getLensCaptureMode() == LensCaptureMode.Video) {
            recording = true;
            lensCamera.startRecordingVideo(this);
            return;
        }
        // One capture at a time: the gate opens again when the signed photo arrives
        setCaptureButtonEnabled(false);
        binding.lensCameraProgressBar.setVisibility(View.VISIBLE);
        lensCamera.startPhotoCapture(this);
    }

    /**
     * On a shutter tap and once a photo is stored: at the item's capture_max (its photos of this
     * inspection, failed uploads aside, as the gallery counts them) the camera takes no more and
     * shows its tooltip.
     */
    private boolean atCaptureMax() {
        String code = Integer.toString(listId);
        long taken = GalleryRepository.getInstance().findByTag(PreferenceManager.getInstance().getEventId()).stream()
                .filter(row -> code.equals(row.getCode()) && !String.valueOf(row.getStatus()).endsWith("Failed")).count();
        boolean full = PreferenceManager.getInstance().getPhotoList().stream().anyMatch(item -> item.id == listId && taken >= item.limit);
        binding.maxCaptureTooltip.setVisibility(full ? View.VISIBLE : View.GONE);
        if (full) {
            setCaptureButtonEnabled(false);
        }
        return full;
    }

    private void onFlashClick() {
        LensFlashMode next = LensFlashMode.values()[(lensCamera.getLensFlashMode().ordinal() + 1) % LensFlashMode.values().length];
        lensCamera.setFlashMode(next);
        binding.headerParent.headerFlashBtn.setAlpha(next == LensFlashMode.Off ? 0.4f : 1f);
    }

    private void setCaptureButtonEnabled(boolean enabled) {
        binding.captureButton.setEnabled(enabled);
        binding.captureButton.setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    public void enableCapture(boolean isEnabled) {
        captureEnabled = isEnabled;
        setCaptureButtonEnabled(isEnabled);
        if (isEnabled) {
            statusPanel.updateStatus(null);
            if (!zoomReady) {
                zoomReady = true;
                binding.zoomView.setZoomValues(lensCamera.getMinZoomRatio(), Math.round(lensCamera.getMaxZoomRatio()), lensCamera.isWideCameraAvailable());
            }
        }
    }

    @Override
    public void onError(LensError error) {
        statusPanel.updateStatus(error);
        if (binding.lensCameraProgressBar.getVisibility() == View.VISIBLE) {
            binding.lensCameraProgressBar.setVisibility(View.GONE);
            setCaptureButtonEnabled(captureEnabled);
        }
    }

    /**
     * The signed photo is written to the inspection's folder; the blur score completes the
     * capture record (see onBlurScoreCalculated).
     */
    @Override
    public void onRalvevexCaptured(UUID sessionId, Ralvevex ralvevex) {
        binding.lensCameraProgressBar.setVisibility(View.GONE);
        setCaptureButtonEnabled(captureEnabled);
        File file = AppUtils.saveMediaFile(sessionId, ralvevex.ImageData, true);
        if (file == null) {
            return;
        }
        CaptureManager.getInstance().setCaptureFile(sessionId, file, listId);
        Analytics.logCameraCapture(sessionId.toString(), lensCamera.getLensCameraFacing().name(), false, zoomLevel,
                false, !AppUtils.hasInternetConnection());
    }

    @Override
    public void onBlurScoreCalculated(UUID sessionId, float blurScore) {
        CaptureManager.getInstance().setCaptureTag(sessionId, AppUtils.createMediaFile(sessionId, ".jpg"), listId, Float.toString(blurScore));
        atCaptureMax();
    }

    /**
     * The review sheet shows the new photo unless the user chose not to see it again.
     */
    @Override
    public void onThumbnailCaptured(UUID sessionId, Ralvevex ralvevex) {
        if (PreferenceManager.getInstance().isCaptureDialogHidden()) {
            return;
        }
        new ImageReviewFragment(BitmapFactory.decodeByteArray(ralvevex.ImageData, 0, ralvevex.ImageData.length),
                binding.headerParent.photoSectionName.getText().toString(), false, () -> Unit.INSTANCE, () -> {
                    close();
                    return Unit.INSTANCE;
                }).show(getSupportFragmentManager(), ImageReviewFragment.class.getSimpleName());
    }

    @Override
    public void onRecordingStarted() {
        binding.headerParent.videoTimer.setText(AppUtils.formatDuration(0, true));
    }

    @Override
    public void onUpdate(long timeCapture, long timeRemaining) {
        recordedMillis = timeCapture;
        binding.headerParent.videoTimer.setText(AppUtils.formatDuration(timeCapture / 1000, true));
    }

    /**
     * As with a photo, the next capture waits until the signed video arrives.
     */
    @Override
    public void onRecordingFinished() {
        recording = false;
        setCaptureButtonEnabled(false);
        binding.lensCameraProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The video carries its thumbnail in its signature; the gallery draws its own from the file.
     */
    @Override
    public void onThumbnailCaptured(UUID sessionId, byte[] thumbnailSourceImageData) {
    }

    /**
     * The signed video, already in the inspection's folder, is recorded with its length in
     * seconds and handed to the upload.
     */
    @Override
    public void onRalvevexVideoCaptured(UUID sessionId, RalvevexVideo video) {
        binding.lensCameraProgressBar.setVisibility(View.GONE);
        setCaptureButtonEnabled(captureEnabled);
        int seconds = (int) (recordedMillis / 1000);
        CaptureManager.getInstance().setCaptureVideo(new File(video.videoUri().getPath()), listId, seconds);
        Analytics.logVideoCapture(sessionId.toString(), binding.headerParent.photoSectionName.getText().toString(), seconds,
                false, !AppUtils.hasInternetConnection());
    }

    /**
     * Back to the screen that opened the camera, which refreshes its gallery.
     */
    @Override
    public void close() {
        Analytics.logCameraClosed("Close");
        Intent result = new Intent();
        result.putExtra("ListID", listId);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }
}
