/*
 * Static helpers used across the app's screens and storage code. Several read shared state from
 * the PreferenceManager singleton: the stored event id picks the active user's storage folder, the
 * app mode selects the cleanup and display-name rules, and the stored tokens supply the display
 * name. Storage paths flow from getActiveUserId through getUserFolderName and getUserDirectory
 * into createMediaFile and saveMediaFile, all below the application's internal files directory.
 * Other helpers build highlighted or tag-styled text spans, branded dialogs, an OkHttp certificate
 * pinner, and a logout that ends the local session through EventBus, either directly or after an
 * Auth0 web logout.
 */
package app.upload;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;
import com.auth0.android.provider.WebAuthProvider;
import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.camera.data.GalleryRepository;
import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.data.db.VisionRepository;
import com.ralvevex.vision.views.RalvevexButton;

import app.core.AppManager;

import app.events.LogoutEvent;

import app.analytics.AppConstants;
import app.analytics.BrandHelper;
import app.analytics.BrandedDialog;
import app.analytics.PreferenceManager;
import app.gallery.MediaItem;

import api.ApiClient;
import okhttp3.CertificatePinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import com.nimbusds.jose.JWSObject;

import org.greenrobot.eventbus.EventBus;

public class AppUtils {

    /**
     * Each permission in AppConstants.ALL_PERMISSIONS is checked against the application context,
     * and false is returned at the first one not granted. An empty list yields true.
     */
    public static boolean hasAllPermissions() {
        for (String permission : AppConstants.ALL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(VisionApplication.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matching ignores case: offsets come from lowercased copies and are applied to the original
     * text. Only the first match is highlighted; for example, "Hello World" with "world" spans
     * offsets 6 to 11. When search is absent, indexOf gives -1, setSpan rejects the negative
     * start, and the catch returns the text without any span.
     */
    public static SpannableString highlightText(Context context, String text, String search) {
        SpannableString ss;
        try {
            int startOffset = text.toLowerCase().indexOf(search.toLowerCase());
            int endOffset = (startOffset + search.length());
            ss = new SpannableString(text);
            ss.setSpan(new BackgroundColorSpan(
                            ContextCompat.getColor(context, R.color.highlight)),
                    startOffset,
                    endOffset,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            ss = new SpannableString(text);
        }
        return ss;
    }

    /**
     * Both null and zero length count as empty.
     */
    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() <= 0;
    }

    /**
     * Any status other than the four listed end states counts as active, including statuses this
     * method does not name.
     */
    public static boolean isInspectionActive() {
        String status = PreferenceManager.getInstance().getInspectionStatus();

        return !((status.equals("STATUS_CANCELED")
                || status.equals("STATUS_INSPECTION_CLOSED")
                || status.equals("STATUS_EXPIRED")
                || status.equals("STATUS_READY_FOR_REVIEW")));
    }

    /**
     * Mind the argument order: this asks whether originalString contains candidate, ignoring case.
     * A null in either argument gives false.
     */
    public static boolean containsIgnoreCase(CharSequence candidate, CharSequence originalString) {
        if (candidate == null || originalString == null)
            return false;

        return originalString.toString().toLowerCase().contains(candidate.toString().toLowerCase());
    }

    /**
     * Both conditions are required: an active network that reports itself connected, and the
     * validated capability, which the platform sets once it has confirmed internet access on that
     * network. A connected network whose capabilities cannot be read counts as offline.
     */
    public static boolean hasInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) VisionApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } else {
                isConnected = false;
            }
        }
        return isConnected;
    }

    /**
     * The exp claim is in seconds since the epoch, so the clock is divided by 1000 before the
     * comparison. A token that cannot be parsed, or that lacks a numeric exp, is logged and
     * reported as not expired.
     */
    public static boolean isTokenExpired(String token) {
        try {
            long tokenExpMillis = (long) JWSObject.parse(token).getPayload().toJSONObject().get("exp");
            return (System.currentTimeMillis() / 1000) > tokenExpMillis;
        } catch (Exception e) {
            MediaUploader.logWarning(RalvevexCamera.TAG, "Token exp failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * The file is named uuid plus ".jpg" inside the active user's directory. An existing file is
     * returned untouched unless overwriteExisting is set. An IOException while writing is only
     * logged, and the File is still returned. Null is returned only when createMediaFile could not
     * build a path.
     */
    public static File saveMediaFile(UUID uuid, byte[] bytes, boolean overwriteExisting) {
        File mediaFile = AppUtils.createMediaFile(uuid, ".jpg");

        if (mediaFile == null) {
            MediaUploader.logWarning(RalvevexCamera.TAG,
                    VisionApplication.getInstance().getString(R.string.error_create_media));
            return null;
        }

        if (mediaFile.exists() && !overwriteExisting) {
            return mediaFile;
        }

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(mediaFile.getPath());
            fileOutputStream.write(bytes);
            fileOutputStream.close();
        } catch (IOException e) {
            MediaUploader.logWarning(RalvevexCamera.TAG, "Exception in saving the image file: " + e);
        }

        return mediaFile;
    }

    /**
     * These padding helpers use start and end rather than left and right, so in right-to-left
     * layouts the padding lands on the mirrored side.
     */
    public static void setPaddingBottom(View v, int dimen) {
        v.setPaddingRelative(v.getPaddingStart(), v.getPaddingTop(), v.getPaddingEnd(), dimen);
    }

    public static void setPaddingHorizontal(View v, int dimen) {
        v.setPaddingRelative(dimen, v.getPaddingTop(), dimen, v.getPaddingBottom());
    }

    public static void setPaddingAll(View v, int dimen) {
        v.setPaddingRelative(dimen, dimen, dimen, dimen);
    }

    public static void setPaddingVertical(View v, int dimen) {
        v.setPaddingRelative(v.getPaddingStart(), dimen, v.getPaddingEnd(), v.getPaddingBottom());
    }

    /**
     * A null activity is ignored. The cancel button only dismisses the dialog. The logout button
     * runs the caller's listener and shows the checkbox string as its description. Both buttons
     * take the brand color from BrandHelper.
     */
    public static void showLogoutDialog(Activity activity, BrandedDialog.ButtonClickListener listener) {

        if (activity == null) {
            return;
        }

        BrandHelper helper = new BrandHelper(activity);
        new BrandedDialog.Builder(activity)
                .setTitle(R.string.logout_dialog_title)
                .setBrandColor(helper.getBrandColor())
                .setMessage(R.string.logout_dialog_text)
                .addStyledButtonWithDescription(
                        activity.getString(R.string.logout_dialog_cancel),
                        BrandedDialog::dismiss,
                        RalvevexButton.ButtonStyle.SECONDARY,
                        null
                )
                .addStyledButtonWithDescription(
                        activity.getString(R.string.logout_dialog_logout),
                        listener,
                        RalvevexButton.ButtonStyle.PRIMARY,
                        activity.getString(R.string.logout_dialog_checkbox)
                )
                .show();
    }

    /**
     * Shows the connectivity dialog with a single dismiss button and no retry action.
     */
    public static void showNoInternetDialog(Activity activity) {
        showConnectivityDialog(activity, null);
    }

    /**
     * When a listener is given, the single button is a retry that runs it; otherwise the button
     * only dismisses the dialog. The dialog is shown at full width.
     */
    public static void showConnectivityDialog(Activity activity, BrandedDialog.ButtonClickListener listener) {
        if (activity == null) {
            return;
        }

        BrandHelper helper = new BrandHelper(activity);
        BrandedDialog.Builder dialogBuilder = new BrandedDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.internet_connectivity_title)
                .setMessage(R.string.internet_connectivity_text)
                .setBrandColor(helper.getBrandColor())
                .setFullWidth();

        if (listener != null) {
            dialogBuilder.addButtonWithListener(
                    activity.getString(R.string.internet_connectivity_retry),
                    listener
            );
        } else {
            dialogBuilder.addButtonWithListener(
                    activity.getString(R.string.internet_connectivity_gotit),
                    BrandedDialog::dismiss
            );
        }

        dialogBuilder.show();
    }

    /**
     * The arithmetic is done in floating point throughout: a time 172800 seconds ahead gives 2.0,
     * and a time in the past gives a negative value.
     */
    public static float daysUntil(long futureEpochSeconds) {
        return (float) ((futureEpochSeconds - (System.currentTimeMillis() / 1000f)) / 60 / 60 / 24);
    }

    /**
     * Checks the color against a white background.
     */
    public static boolean isContrastSafe(int foreground) {
        return hasContrastRatio(foreground, Color.WHITE);
    }

    /**
     * ColorUtils.calculateContrast returns a ratio between 1 and 21, and a ratio of 4.5 or more
     * passes. It requires an opaque background.
     */
    public static boolean hasContrastRatio(@ColorInt int foreground,
                                           @ColorInt int background) {
        return ColorUtils.calculateContrast(foreground, background) >= 4.5;
    }

    /**
     * Delegates to styleTaggedTextWithClick with no click action.
     */
    public static SpannableString styleTaggedText(Context context, String text, int style, String targetTag, boolean needsUnderlining) {
        return styleTaggedTextWithClick(context, text, style, targetTag, needsUnderlining, null);
    }

    /**
     * Every <tag> and </tag> marker is removed, but only the first pair sets the span. The end
     * offset subtracts the opening tag's length (tag plus 2) because removing that tag shifts the
     * closing position left. For "Tap <b>here</b> now" with tag "b", start is 4, the closing tag
     * is at 11, and the end is 8, so "here" is styled in "Tap here now". If a tag is missing, the
     * bad offsets make setSpan throw, and the original text is returned with its tags still in
     * place.
     */
    public static SpannableString styleTaggedTextWithClick(Context context, String text, int style, String targetTag, boolean needsUnderlining, View.OnClickListener listener) {
        SpannableString ss;
        try {
            int startOffset = text.indexOf("<" + targetTag + ">");
            int endOffset = (text.indexOf("</" + targetTag + ">") - (targetTag.length() + 2));
            String stripped = text.replace("<" + targetTag + ">", "");
            stripped = stripped.replace("</" + targetTag + ">", "");
            ss = new SpannableString(stripped);
            ss.setSpan(new TextAppearanceSpan(context, style),
                    startOffset,
                    endOffset,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (needsUnderlining) {
                ss.setSpan(new UnderlineSpan(),
                        startOffset,
                        endOffset,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // A ClickableSpan fires only when the TextView has a movement method such as
            // LinkMovementMethod. The empty updateDrawState keeps the look set by the
            // TextAppearanceSpan instead of the default link style.
            if (listener != null)
                ss.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                System.out.println("Koleno test");
                                listener.onClick(view);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // Do not modify the color of the text
                            }
                        },
                        startOffset,
                        endOffset,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            MediaUploader.logVerbose("Couldn't apply style to tag");
            ss = new SpannableString(text);
        }
        return ss;
    }

    /**
     * Deletes the whole app folder, including every user's subfolder. getAppDirectory creates the
     * folder first if it is missing, and it is then removed as well.
     */
    public static void clearAppDirectory() {
        File storageDirectory = getAppDirectory();
        if (storageDirectory == null) {
            return;
        }

        deleteRecursively(storageDirectory);
    }

    /**
     * Acts only in app mode 2, where it deletes the stored data for the current event id. Any
     * exception is swallowed, so callers never see a failure.
     */
    public static void clearOldInspections() {
        try {
            if (PreferenceManager.getInstance().getAppMode() == 2) {
                deleteInspection(PreferenceManager.getInstance().getEventIdInt());
            }
        } catch (Exception e) {
        }
    }

    /**
     * duration is in seconds. Video pads minutes to two digits, and seconds are always padded: 125
     * gives "02:05" for video and "2:05" otherwise, and 3725 gives "62:05". Zero or a negative
     * value returns the zero time in the matching format.
     */
    public static String formatDuration(long duration, boolean isVideo) {
        if (duration > 0) {
            try {
                String seconds = String.valueOf(duration % 60);
                String minutes = String.valueOf(duration / 60);

                if (isVideo && duration / 60 < 10) {
                    minutes = "0" + minutes;
                }
                if (duration % 60 < 10) {
                    seconds = "0" + seconds;
                }

                return minutes + ":" + seconds;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isVideo ? "00:00" : "0:00";
    }

    /**
     * Only builds the path. Nothing is created on disk here.
     */
    public static File createMediaFile(UUID uuid, String suffix) {
        File selectedFile = null;

        try {
            selectedFile = new File(getActiveUserDirectory(), uuid + suffix);
        } catch (Exception e) {
            MediaUploader.logWarning(RalvevexCamera.TAG, "Exception in createNewMediaFile: " + e.getMessage());
        }

        return selectedFile;
    }

    /**
     * File.createTempFile adds random characters after the millisecond prefix and creates the
     * empty file. If getExternalFilesDir returns null because external storage is unavailable, the
     * file goes into the system temp directory instead.
     */
    public static File createTempVideoFile(Context context, String suffix) throws IOException {
        return File.createTempFile(String.valueOf(System.currentTimeMillis()),
                suffix,
                context.getExternalFilesDir(Environment.DIRECTORY_MOVIES));
    }

    /**
     * Deletes in this order: gallery entries tagged with the event id, saved answers, the user's
     * folder, and then the inspection record. Failures in the last two steps are caught so the
     * remaining steps still run, but an exception from the first two propagates to the caller.
     */
    public static void deleteInspection(Integer eventId) {
        for (app.gallery.GalleryItem row : GalleryRepository.getInstance().findByTag(Integer.toString(eventId))) {
            GalleryRepository.getInstance().deleteEntry(row.getFilename());
        }
        VisionRepository.getInstance().deleteAnswer(Integer.toString(eventId));

        try {
            deleteRecursively(getUserDirectory(Integer.toString(eventId)));
        } catch (Exception e) {
            MediaUploader.logWarning("DeleteOldInspectionsJob", "Exception while deleting: " + e.getMessage());
        }
        try {
            VisionRepository.getInstance().deleteInspection(eventId);
        } catch (Exception e) {
        }
    }

    /**
     * Works depth first, removing children before their parent because File.delete only removes
     * empty directories.
     */
    public static void deleteRecursively(File directory) {
        if (directory == null) {
            return;
        }

        if (directory.isDirectory()) {
            for (File child : directory.listFiles()) {
                deleteRecursively(child);
            }
        }

        directory.delete();
    }

    /**
     * With force set, the server logout is skipped: a LogoutEvent is posted, the welcome screen
     * opens, the activity finishes, and true is returned. Otherwise, having no connection shows a
     * dialog and returns false. With a connection, the Auth0 web logout starts and true is
     * returned at once, with the rest happening in the callback.
     */
    public static boolean logout(Activity activity, boolean force) {
        if (force) {
            EventBus.getDefault().post(new LogoutEvent());
            VisionApplication.openWelcomeFromContext(activity.getApplicationContext());
            activity.finish();
        } else {
            if (!hasInternetConnection()) {
                showNoInternetDialog(activity);
                return false;
            } else {
                // Both outcomes end the local session the same way, so a failed server logout
                // still clears the stored credentials and sends the user to the welcome screen.
                Callback<Void, AuthenticationException> callback = new Callback<Void, AuthenticationException>() {
                    @Override
                    public void onFailure(AuthenticationException error) {
                        if (VisionApplication.getInstance().auth0Storage != null) {
                            VisionApplication.getInstance().auth0Storage.clear();
                        }
                        EventBus.getDefault().post(new LogoutEvent());
                        VisionApplication.openWelcomeFromContext(activity);
                        activity.finish();
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        if (VisionApplication.getInstance().auth0Storage != null) {
                            VisionApplication.getInstance().auth0Storage.clear();
                        }
                        EventBus.getDefault().post(new LogoutEvent());
                        VisionApplication.openWelcomeFromContext(activity);
                        activity.finish();
                    }
                };

                // The popup flags are reset before the browser logout begins.
                PreferenceManager preferences = PreferenceManager.getInstance();
                preferences.resetPopups();

                WebAuthProvider.logout(VisionApplication.getInstance().auth0Config)
                        .withScheme(ApiClient.getInstance().getAuthScheme())
                        .start(activity, callback);
            }
        }
        return true;
    }

    /**
     * A null input gives an empty span instead of reaching Html.fromHtml. Legacy mode separates
     * block-level elements with blank lines.
     */
    public static Spanned fromHtml(String url) {
        Spanned result;
        if (url == null) {
            result = new SpannableString("");
        } else {
            result = Html.fromHtml(url, Html.FROM_HTML_MODE_LEGACY);
        }
        return result;
    }

    /**
     * Maps an EXIF orientation to a rotation in degrees. Each mirrored value (transpose,
     * transverse, flip vertical) takes the rotation of its unmirrored partner, and the mirroring
     * itself is dropped. Flip horizontal and any unlisted value give 0.
     */
    public static float getRotationDegrees(int cameraOrientation) {
        float rotationDegrees;
        switch (cameraOrientation) {
            case ExifInterface.ORIENTATION_NORMAL: {
                rotationDegrees = 0.0f;
                break;
            }
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_ROTATE_90: {
                rotationDegrees = 90.0f;
                break;
            }
            case ExifInterface.ORIENTATION_TRANSVERSE:
            case ExifInterface.ORIENTATION_ROTATE_270: {
                rotationDegrees = 270.0f;
                break;
            }
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            case ExifInterface.ORIENTATION_ROTATE_180: {
                rotationDegrees = 180.0f;
                break;
            }
            default: {
                // ExifInterface.ORIENTATION_UNDEFINED is not mapped by default
                rotationDegrees = 0.0f;
            }
        }
        return rotationDegrees;
    }

    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The active user is identified by the stored event id. Any failure while reading it gives
     * null, which getUserFolderName maps to the root app folder.
     */
    public static String getActiveUserId() {
        try {
            return PreferenceManager.getInstance().getEventId();
        } catch (Exception e) {
            return null;
        }
    }

    public static int countPendingUploads(int itemId, List<MediaItem> pictures) {
        // Only the upload status of media taken for the given photo-list item is considered.

        int pendingCount = 0;
        for (int i = 0; i < pictures.size(); i++) {

            MediaItem item = pictures.get(i);

            if (item.getGroupId() != itemId) {
                continue;
            }

            // Only these five statuses are counted, Complete among them; an item with any other
            // status is skipped.
            RalvevexCamera.UploadStatus status = item.getUploadStatus();

            if (status == RalvevexCamera.UploadStatus.Pending
                    || status == RalvevexCamera.UploadStatus.Complete
                    || status == RalvevexCamera.UploadStatus.Image_Processing
                    || status == RalvevexCamera.UploadStatus.Hash_Upload_Success
                    || status == RalvevexCamera.UploadStatus.Image_Captured) {
                pendingCount++;
            }
        }

        return pendingCount;
    }

    /**
     * Returns the raw exp value in seconds. Any failure returns 0, which compares as a time long
     * past.
     */
    public static long getTokenExpiration(String token) {
        try {
            return (long) JWSObject.parse(token).getPayload().toJSONObject().get("exp");
        } catch (Exception e) {
            MediaUploader.logWarning(RalvevexCamera.TAG, "getTokenExpiration failed: " + e.getMessage());
            return 0;
        }
    }

    public static File getActiveUserDirectory() {
        return getUserDirectory(AppUtils.getActiveUserId());
    }

    /**
     * Creates the folder if it is missing. Returns null when creation fails or when anything
     * throws. For user "42", the result is a folder named 42 inside the app folder under the
     * internal files directory.
     */
    public static File getUserDirectory(String userId) {
        File storageDirectory = null;

        try {
            VisionApplication app = VisionApplication.getInstance();
            File parentDir = app.getFilesDir();
            String folderName = getUserFolderName(userId);
            storageDirectory = new File(parentDir, folderName);

            if (!storageDirectory.exists() && !storageDirectory.mkdirs()) {
                storageDirectory = null;
            }
        } catch (Exception e) {
            MediaUploader.logWarning(RalvevexCamera.TAG, "Exception in getSnapvaultDirectory: " + e.getMessage());
        }

        return storageDirectory;
    }

    /**
     * Like getUserDirectory, but for the root app folder shared by all users.
     */
    public static File getAppDirectory() {
        File storageDirectory = null;

        try {
            VisionApplication app = VisionApplication.getInstance();
            File parentDir = app.getFilesDir();
            String folderName = getAppFolderName();
            storageDirectory = new File(parentDir, folderName);

            if (!storageDirectory.exists() && !storageDirectory.mkdirs()) {
                storageDirectory = null;
            }
        } catch (Exception e) {
            MediaUploader.logWarning(RalvevexCamera.TAG, "Exception in getSnapvaultDirectory: " + e.getMessage());
        }

        return storageDirectory;
    }

    public static String getAppFolderName() {
        return "Snapvault";
    }

    public static String getActiveUserFolderName() {
        return getUserFolderName(getActiveUserId());
    }

    /**
     * An empty or null user id, or "0", means no user and maps to the root app folder. Otherwise
     * the id is nested under it: "42" gives the app folder name plus "//42", and java.io.File
     * collapses the doubled separator into a single subfolder step.
     */
    public static String getUserFolderName(String userId) {
        if (isEmpty(userId) || userId.equalsIgnoreCase("0")) {
            return getAppFolderName();
        }

        return getAppFolderName() + "//" + userId;
    }

    /**
     * OkHttp accepts a connection to a listed host when any certificate in the verified chain has
     * a public key matching one of that host's pins. Both hosts use the same set of pins.
     */
    public static CertificatePinner buildCertificatePinner() {
        // Three public key pins for each of the two API hosts
        return new CertificatePinner.Builder()
                .add(ApiClient.getInstance().getPrimaryHost(), "sha256/Awc79QesrMD/hY6fP9ij3l4am9EruLEDkMbI1LSLH78=")
                .add(ApiClient.getInstance().getPrimaryHost(), "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
                .add(ApiClient.getInstance().getPrimaryHost(), "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                .add(ApiClient.getInstance().getSecondaryHost(), "sha256/Awc79QesrMD/hY6fP9ij3l4am9EruLEDkMbI1LSLH78=")
                .add(ApiClient.getInstance().getSecondaryHost(), "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
                .add(ApiClient.getInstance().getSecondaryHost(), "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                .build();
    }

    /**
     * In app mode 1 the branch token is always used. In other modes the Auth0 token is preferred,
     * and the branch token is the fallback when the Auth0 token is empty.
     */
    public static String getUserDisplayName() {
        PreferenceManager preferences = PreferenceManager.getInstance();
        if (preferences.getAppMode() == 1) {
            return preferences.getBranchToken();
        }

        if (isEmpty(preferences.getAuth0Token())) {
            return preferences.getBranchToken();
        } else {
            return preferences.getAuth0Token();
        }
    }
}
