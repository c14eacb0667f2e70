/*
 * Turns app actions such as camera use, question answering, uploads and permission prompts into
 * Mixpanel events. Most log methods fill a JSONObject of named properties and hand it, with an
 * event name, to sendMixpanelEvent. sendMixpanelEvent reads the shared Mixpanel client from the
 * VisionApplication singleton and does nothing when it is null. Otherwise it registers fresh super
 * properties from getSuperProperties before tracking the event. Failures while building properties
 * or sending are mostly swallowed or logged as warnings rather than passed to the caller, and a
 * few helpers map raw type strings and enum values to the labels the events carry.
 */
package app.analytics;

import android.provider.Settings;
import android.util.Pair;

import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.vision.VisionApplication;

import app.upload.AppUtils;
import app.upload.MediaUploader;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Handles analytics events for the application
 */
public abstract class Analytics {

	/**
	 * Tag passed to MediaUploader.logWarning by the methods here that log their failures instead
	 * of swallowing them.
	 */
	private static final String logTag = "h";

	/** Answer Deleted Analytics **/
	public static void logAnswerDeleted(String question, String mediaType, String listItemId, String charCount) {
		// properties is assigned before any put, so if a put throws, the event is still sent with
		// the keys added so far; the swallowed exception never stops the send.
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Question", question);
			// getQuestionTypeLabel throws on a null mediaType, which the catch below absorbs, so
			// Question is sent but Type, List ID and Character Count are not.
			properties.put("Type", getQuestionTypeLabel(mediaType));
			properties.put("List ID", listItemId);
			properties.put("Character Count", charCount);
		} catch (Exception e) {

		}
		sendMixpanelEvent("Answer Deleted", properties);
	}

	/** Camera Analytics **/
	public static void logCameraOpened(boolean firstOpen, String previousScreen) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("First Launch", firstOpen);
			properties.put("Previous screen", previousScreen);
		} catch (Exception e) {

		}

		sendMixpanelEvent("Camera Opened", properties);
	}

	/**
	 * One granted flag is reported twice: first as a Camera Permissions event, then as a Location
	 * Permissions event, each with its own property object.
	 */
	public static void logPermissionStatus(boolean enabled) {
		JSONObject cameraProperties = null;
		try {
			cameraProperties = new JSONObject();
			cameraProperties.put("Granted", enabled);
		} catch (Exception e) {

		}

		sendMixpanelEvent("Camera Permissions", cameraProperties);

		JSONObject locationProperties = null;
		try {
			locationProperties = new JSONObject();
			locationProperties.put("Granted", enabled);
		} catch (Exception e) {

		}

		sendMixpanelEvent("Location Permissions", locationProperties);
	}

	public static void logCameraCapture(String imageId, String camera, boolean isConditional, float zoomLevel, boolean enabled, boolean offlineMode) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Image ID", imageId);
			properties.put("Camera", camera);
			properties.put("Enabled", true);
			properties.put("Is Conditional", isConditional);
			// Connectivity is the inverse of offlineMode: false gives "Online", true gives
			// "Offline".
			properties.put("Connectivity", !offlineMode ? "Online" : "Offline");
            String zoomLevelProperty = Float.toString(zoomLevel);
            // When enabled is true the zoom is reported as the fixed label "<1.0x"; otherwise it
            // goes through Float.toString, e.g. 2.5f becomes "2.5" and 1f becomes "1.0".
            properties.put("Zoom Level", enabled ? "<1.0x" : zoomLevelProperty);
		} catch (Exception e) {
		}

		sendMixpanelEvent("Camera Capture", properties);
	}

	public static void logCameraClosed(String method) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Method", method);
		} catch (Exception e) {

		}

		sendMixpanelEvent("Camera Closed", properties);
	}

	/** Device Language Analytics **/
	public static void logDeviceLanguage(String eventName) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			// Name of the default locale's language in the default display language, e.g.
			// "English" on a device set to US English.
			properties.put("Device Language", Locale.getDefault().getDisplayLanguage());
		} catch (Exception e) {

		}
		sendMixpanelEvent(eventName, properties);
	}

	/** Example Photo Analytics **/
	public static void logViewedExamplePhoto(int itemId, String url) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("List item ID", itemId);
			properties.put("Example Photo URL", url);
		} catch (Exception e) {

		}

		sendMixpanelEvent("Viewed Example Photo", properties);
	}

	/** Image Captured Modal Analytics **/
	public static void logImageCapturedModal(String source, boolean positiveClick, boolean hasDescription) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Source", source);
			properties.put("Don't show again selected", positiveClick);
			properties.put("Note included", hasDescription);
		} catch (Exception e) {

		}
		sendMixpanelEvent("Image Captured Modal", properties);
	}

	/** Lens SDK Analytics **/
	public static void logLensSdkTsa(String tsa) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("TSA", tsa);
		} catch (Exception e) {

		}
		sendMixpanelEvent("LENSSDK_TSA", properties);
	}

	public static void logJpegError(String error) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("JPEG_ERROR", error);
		} catch (Exception e) {

		}
		sendMixpanelEvent("LENSSDK_JPEG_ERROR", properties);
	}

	/** List Analytics **/
	public static void logNextQuestion(String questionCount) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Current Question Count", questionCount);
		} catch (Exception e) {

		}
		sendMixpanelEvent("Next Question", properties);
	}

	public static void logPreviousQuestion(String questionCount) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Current Question Count", questionCount);
		} catch (Exception e) {

		}
		sendMixpanelEvent("Previous Question", properties);
	}

	public static void logQuestionClosed(String method, String questionCount) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Method", method);
			properties.put("Current Question Count", questionCount);
		} catch (Exception e) {

		}

		sendMixpanelEvent("Question Closed", properties);
	}

	/** Upload Failure Analytics **/
	public static void logUploadFailed(File imageId, AppConstants.MediaType mediaType, int attemptNumber, int failureCode, String errorMessage, boolean isNonRalvevex) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			// A null file throws here before any key is put, so the event goes out with an empty
			// property object.
			properties.put("Image ID", imageId.getAbsolutePath());
			// Only AppConstants.MediaType.IMAGE counts as "Photo"; every other value, null
			// included, is labelled "Video".
			properties.put("Media Type", mediaType == AppConstants.MediaType.IMAGE ? "Photo" : "Video");
			properties.put("Failure Code", failureCode);
			properties.put("Error Message", errorMessage);
			properties.put("Attempt Number", attemptNumber);
		} catch (Exception e) {

		}
		// The same properties go under a separate event name when the upload is a non-Ralvevex one.
		sendMixpanelEvent(isNonRalvevex ? "Non-Ralvevex Upload Failed" : "Upload Failed", properties);
	}

	/**
	 * Carries the same properties as logUploadFailed, except that the code is keyed "Final Failure
	 * Code" instead of "Failure Code".
	 */
	public static void logUploadFinalFailure(File filePath, AppConstants.MediaType mediaType, int responseCode, int processedAttempt, String errorDetail, boolean isNonRalvevex) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Image ID", filePath.getAbsolutePath());
			properties.put("Media Type", mediaType == AppConstants.MediaType.IMAGE ? "Photo" : "Video");
			properties.put("Final Failure Code", responseCode);
			properties.put("Error Message", errorDetail);
			properties.put("Attempt Number", processedAttempt);
		} catch (Exception e) {

		}
		sendMixpanelEvent(isNonRalvevex ? "Non-Ralvevex Upload Final Failure" : "Upload Final Failure", properties);
	}

	public static void logUploadRetried(File imagePath, AppConstants.MediaType mediaType, String status, int attempt, int code, boolean isNonRalvevex) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Image ID", imagePath.getAbsolutePath());
			properties.put("Media Type", mediaType == AppConstants.MediaType.IMAGE ? "Photo" : "Video");
			properties.put("Attempt Number", attempt);
			properties.put("Error Message", status);
			properties.put("Status Code", code);
			// File.length() gives 0 for a missing file, so a File Size of 0 together with File
			// Exists false means the file is gone rather than empty.
			properties.put("File Size", imagePath.length());
			properties.put("File Exists", imagePath.exists());
		} catch (Exception e) {

		}
		sendMixpanelEvent(isNonRalvevex ? "Non-Ralvevex Upload Retried" : "Upload Retried", properties);
	}

	public static void logUploadEvent(String eventName, File imagePath, AppConstants.MediaType mediaType, int statusCode) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Image ID", imagePath.getAbsolutePath());
			properties.put("Media Type", mediaType == AppConstants.MediaType.IMAGE ? "Photo" : "Video");
			// Status code is only reported when one is known
			if (statusCode > 0) {
				properties.put("Status Code", statusCode);
			}
		} catch (Exception e) {

		}
		sendMixpanelEvent(eventName, properties);
	}

	/** Question Upload Analytics **/
	public static void logQuestionUploadStarted(String saveType, String question, String mediaType, String listItemId, String charCount, boolean isConditional) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Save Method", saveType);
			properties.put("Question", question);
			properties.put("Type", getQuestionTypeLabel(mediaType));
			properties.put("List ID", listItemId);
			properties.put("Character Count", charCount);
			properties.put("Is Conditional", isConditional);
		} catch (Exception e) {

		}
		sendMixpanelEvent("Question Upload Started", properties);
	}

	/**
	 * status goes under "Save Successful" exactly as given, and failureReason is put on every
	 * call; a null value makes JSONObject.put drop that key instead of sending null.
	 */
	public static void logQuestionUploadOutcome(String status, String question, String charCount, String mediaType, String choiceCount, String failureReason, String listItemId) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Save Successful", status);
			properties.put("Question", question);
			properties.put("Character Count", charCount);
			properties.put("Type", getQuestionTypeLabel(mediaType));
			properties.put("Number of choices", choiceCount);
			properties.put("Failure Reason", failureReason);
			properties.put("List ID", listItemId);
		} catch (Exception e) {

		}
		sendMixpanelEvent("Question Upload Outcome", properties);
	}

	/** Question Analytics **/
	public static void logQuestionOpened(String order, String questionCount, boolean isConditional) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("List item order", order);
			properties.put("Question Count", questionCount);
			properties.put("Is Conditional", isConditional);
		} catch (Exception e) {

		}
		sendMixpanelEvent("Question Opened", properties);
	}

	/** Save Description Analytics **/
	public static void logSaveDescription(int charCount, RalvevexCamera.MediaType mediaType) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			// Character count is sent as text, e.g. 42 becomes "42".
			properties.put("Character count", Integer.toString(charCount));
			// Only RalvevexCamera.MediaType.Image is "Photo"; any other value, null included, is
			// "Video".
			properties.put("Media type", mediaType == RalvevexCamera.MediaType.Image ? "Photo" : "Video");
		} catch (Exception e) {

		}
		sendMixpanelEvent("Save Description", properties);
	}

	/** Opened Settings Analytics **/
	public static void logOpenPermissionOutcome(boolean permissionGranted, String reason) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Granted", permissionGranted);
			properties.put("Permission Type", reason);
		} catch (Exception e) {

		}
		sendMixpanelEvent("Open Permission Outcome", properties);
	}

	public static void logOpenPermissionSettings(String mechanism, String screenSource) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Permission Type", mechanism);
			properties.put("Source", screenSource);
		} catch (Exception e) {

		}
		sendMixpanelEvent("Open Permission Settings", properties);
	}

	/** Switched Inspection Analytics **/
	public static void logSwitchedInspections(int previousEventId, String previousEventStatus, int newEventId, String newEventStatus) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Old Event ID", previousEventId);
			properties.put("Old Event ID Status", previousEventStatus);
			properties.put("New Event ID", newEventId);
			properties.put("New Event ID Status", newEventStatus);
		} catch (Exception e) {

		}
		sendMixpanelEvent("Switched Inspections", properties);
	}

	/** Delete Photo Analytics **/
	public static void logDeletePhotoStarted(String imageId, RalvevexCamera.MediaType mediaType) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Image ID", imageId);
			properties.put("Media Type", mediaType == RalvevexCamera.MediaType.Image ? "Photo" : "Video");
		} catch (Exception e) {

		}
		sendMixpanelEvent("Delete Photo Started", properties);
	}

	/** Update Label Analytics **/
	public static void logPhotoLabelUpdated(String oldItemName, String oldItemType, String newItemName, String newItemType) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Current Item Name", oldItemName);
			properties.put("Current Item Type", oldItemType);
			properties.put("New Item Name", newItemName);
			properties.put("New Item Type", newItemType);
		} catch (Exception e) {

		}

		sendMixpanelEvent("Photo Label Updated", properties);
	}

	public static void logDownloadImages(int totalImages, boolean success) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			// The image count is sent as text, e.g. 12 becomes "12", while Successful stays a
			// boolean.
			properties.put("Number of images", String.valueOf(totalImages));
			properties.put("Successful", success);

		} catch (Exception e) {

		}
		sendMixpanelEvent("Download Images", properties);
	}

    public static void trackCameraBlurry(String eventName, String ralvevexPhotoId, String mCurrentListName, double measureBlurry) {
        JSONObject properties = null;
        try {
            properties = new JSONObject();
            properties.put("Image ID", ralvevexPhotoId);
            properties.put("Camera", mCurrentListName);
            // The US locale fixes '.' as the decimal separator whatever the device locale is; the
            // cast relies on getNumberInstance returning a DecimalFormat for that locale.
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            // At most two fraction digits and no trailing zeros: 12.3456 becomes "12.35" and 7.0
            // becomes "7".
            df.applyPattern("####.##");
            properties.put("Blurry Score", df.format(measureBlurry));
        } catch (Exception e) {
            // Unlike most builders here, the failure is logged; the event is still sent with
            // whatever properties were set before it.
            MediaUploader.logWarning(logTag, "trackCameraBlurryEvent: Exception: " + e.getMessage());
        }
        sendMixpanelEvent(eventName, properties);
    }

	public static void logVideoCapture(String imageId, String listItemDetail, int recordedTimeInSeconds, boolean isConditional, boolean isNetworkUnavailable) {
		JSONObject properties = null;
		try {
			properties = new JSONObject();
			properties.put("Video Length", recordedTimeInSeconds);
			properties.put("Image ID", imageId);
			properties.put("Camera", listItemDetail);
			properties.put("Enabled", true);
			properties.put("Is Conditional", isConditional);
			// Connectivity is "Offline" only when isNetworkUnavailable is true, otherwise
			// "Online".
			properties.put("Connectivity", !isNetworkUnavailable ? "Online" : "Offline");
		} catch (Exception e) {

		}

		sendMixpanelEvent("Video Capture", properties);
	}

	public static String getQuestionTypeLabel(String mediaType) {
		// Exact, case-sensitive match: only "TEXT" is Short Answer, so "text" or any other value
		// gives Multiple Choice, and null throws NullPointerException.
		if (mediaType.equals("TEXT")) {
			return "Short Answer";
		} else {
			return "Multiple Choice";
		}
	}

	public static String getMediaLabel(String cameraName) {
		// Default for any non-empty name other than IMAGE, PHOTO or VIDEO, e.g. "AUDIO" gives
		// "Question".
		String response = "Question";
		if (AppUtils.isEmpty(cameraName)) {
			response = "Photo or Video";
		} else if (cameraName.equalsIgnoreCase("IMAGE")) {
			response = "Photo or Video";
		} else if (cameraName.equalsIgnoreCase("PHOTO")) {
			response = "Photo";
		} else if (cameraName.equalsIgnoreCase("VIDEO")) {
			response = "Video";
		}
		return response;
	}

	public static void flushMixpanel() {
		// Pushes events Mixpanel has queued; it does nothing while the client has not been
		// created.
		if (VisionApplication.getInstance().mixPanelAPI != null)
			VisionApplication.getInstance().mixPanelAPI.flush();
	}

	/**
	 * Always returns a non-null object, though it may lack keys if reading preferences fails
	 * partway. sendMixpanelEvent calls it before every event, so changes to the stored values show
	 * up on the next event.
	 */
	public static JSONObject getSuperProperties() {
		JSONObject props = new JSONObject();
		String btDeviceName = "";
		String deviceName = "";
		try {
			// If reading fails here, any name not yet read stays an empty string, and the code
			// goes on to build the properties.
			btDeviceName = Settings.Secure.getString(VisionApplication.getInstance().getContentResolver(), "bluetooth_name");
			deviceName = Settings.Secure.getString(VisionApplication.getInstance().getContentResolver(), "device_name");
		} catch (Exception e) {
		}

		try {
			PreferenceManager prefManager = PreferenceManager.getInstance();

			// Each preference getter is read twice, once for the null check and once for the
			// value; a null falls back to a fixed placeholder, e.g. a missing event ID becomes
			// "0".
			props.put("Client Name", prefManager.getSkinName() != null ? prefManager.getSkinName() : "not yet set in vision");
			props.put("Customer ID", prefManager.getCustomerId() != null ? prefManager.getCustomerId() : "N/A");
			// Prefers the Bluetooth name and falls back to device_name only when the Bluetooth
			// name is empty.
			props.put("Device Name", !AppUtils.isEmpty(btDeviceName) ? btDeviceName : deviceName);
			props.put("Branch Link", prefManager.getReferringLink() != null ? prefManager.getReferringLink() : "N/A");
			props.put("Event ID", prefManager.getEventId() != null ? prefManager.getEventId() : "0");
		} catch (Exception e) {
			MediaUploader.logWarning(logTag, "Exception in getSuperProperties: " + e.getMessage());
		}

		return props;
	}

	public static void logEventWithMediaType(String eventName, String key, RalvevexCamera.MediaType mediaType) {
		try {
			// The event is sent only if the put succeeds; a null key throws inside the try, and
			// then no event is tracked.
			JSONObject props = new JSONObject()
					.put(key, mediaType == RalvevexCamera.MediaType.Image ? "Photo" : "Video");
			sendMixpanelEvent(eventName, props);
		} catch (Exception e) {

		}
	}

	public static void logEventWithProperty(String eventName, String key, String value) {
		try {
			// As in the other single-property helpers, a failing put skips the send entirely
			// rather than sending an empty object.
			JSONObject props = new JSONObject().put(key, value);
			sendMixpanelEvent(eventName, props);
		} catch (Exception e) {

		}
	}

	public static void logEventWithProperties(String eventName, List<Pair<String, Object>> properties) {
		try {
			JSONObject props = new JSONObject();
			// A null list or a failing pair aborts the whole event rather than sending a partial
			// one; a repeated key keeps the later pair's value.
			for (Pair<String, Object> pair : properties) {
				props.put(pair.first, pair.second);
			}
			sendMixpanelEvent(eventName, props);
		} catch (Exception e) {

		}
	}

	public static void logEventWithBoolean(String eventName, String key, boolean value) {
		try {
			JSONObject props = new JSONObject().put(key, value);
			sendMixpanelEvent(eventName, props);
		} catch (Exception e) {

		}
	}

	public static void logEvent(String eventName) {
		// Tracked with no event properties; the super properties registered in sendMixpanelEvent
		// still apply.
		sendMixpanelEvent(eventName, null);
	}

	private static void sendMixpanelEvent(String eventName, JSONObject props) {
		// The client is fetched from the application singleton on every call, so events logged
		// before it exists are dropped, not queued.
		if (VisionApplication.getInstance().mixPanelAPI == null)
			return;

		MixpanelAPI mixPanel = VisionApplication.getInstance().mixPanelAPI;
		try {
			// Super properties are registered again before each track so every event carries the
			// current preference values.
			mixPanel.registerSuperProperties(getSuperProperties());
			mixPanel.track(eventName, props);
		} catch (Exception e) {
			// Tracking errors are logged under logTag and never reach the caller.
			MediaUploader.logWarning(logTag, "Exception in logMixpanelEvent: " + e.getMessage());
		}
	}

	public static void logConditionalEvent(String eventName, String key, String value) {
		try {
			// The event is built and sent only while the application reports isCollectStartupLogs
			// as true; otherwise the call does nothing.
			if (VisionApplication.getInstance().isCollectStartupLogs()) {
				JSONObject props = new JSONObject().put(key, value);
				sendMixpanelEvent(eventName, props);
			}
		} catch (Exception e) {

		}
	}
}
