/*
 * Keeps the app's settings and session data in one encrypted SharedPreferences file, reached
 * through a lazily created singleton for the whole process. The constructor probes the platform
 * KeyStore and then opens the file through initPrefs, which retries openSharedPrefs. getPrefs and
 * getEditor retry that opening whenever their field is still null. Getters read a fixed key with a
 * default, and setters write through one shared editor and apply. Several getters parse stored
 * JSON or number strings and turn any failure into an empty or zero result, while clearAll wipes
 * login, customer, location and survey data in one pass.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventGSON;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventGroup;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventItem;
import com.ralvevex.vision.data.GSON.SkinEvent.Skin;
import com.ralvevex.vision.data.GSON.SkinEvent.SkinGSON;
import com.ralvevex.vision.utils.BooleanTypeAdapter;

import api.ApiClient;
import app.data.GalleryItem;
import app.data.QuestionUtils;
import app.upload.AppUtils;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Map;

/**
 * One instance per process. Every accessor goes through getPrefs or getEditor, so if the first
 * open fails, later calls try to open the file again.
 */
public class PreferenceManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PreferenceManager instance;
    /**
     * Null until an open attempt succeeds; getPrefs checks it before each read.
     */
    private SharedPreferences prefs;
    /**
     * One editor is shared by every setter. Each setter applies its own change, so the value is
     * visible in memory at once and reaches disk asynchronously.
     */
    private SharedPreferences.Editor editor;

    private PreferenceManager(Context context) {
        try {
            // Loads the default-type KeyStore with no input stream. A failure here is only
            // reported to Crashlytics, and construction still goes on to open the preferences.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("PreferenceManager - KeyStore.getInstance - " + e.getMessage()));
        }
        initPrefs(context);
    }

    /**
     * Uses double-checked creation under the class lock, so concurrent first callers get one
     * instance. It takes the application object from VisionApplication, not a caller's context.
     */
    public static PreferenceManager getInstance() {
        if (instance == null) {
            synchronized (PreferenceManager.class) {
                if (instance == null) {
                    instance = new PreferenceManager(VisionApplication.getInstance());
                }
            }
        }

        return instance;
    }

    //MARK: - Activity
    public enum ActivityScreen {Hello, Onboarding, Gallery, StartInspection, CreateInspection}

    /**
     * Returns null only if every attempt inside initPrefs fails; otherwise a later call reopens
     * the file.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null) {
            initPrefs(VisionApplication.getInstance());
        }

        return prefs;
    }

    // Tries up to three times to open the encrypted preferences.
    private void initPrefs(Context context) {
        int tryCount = 3;
        // Attempt numbers run from 1 to 3 and are passed on only to label the Crashlytics report;
        // the loop stops at the first success.
        for (int i = 1; i <= tryCount; i++) {
            boolean failed = openSharedPrefs(context, i);
            if (!failed) {
                break;
            }
        }
    }

    // Returns true when opening the encrypted preferences failed.
    private boolean openSharedPrefs(Context context, int tryCount) {
        // Every attempt opens this same file name, so all retries read and write one store.
        final String file_name = "vision_shared_prefs";
        boolean failed = true;
        try {
            // Builds the master key with the AES-256 GCM scheme that EncryptedSharedPreferences
            // uses to wrap its own keys.
            MasterKey masterKey = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();

            // Key names are encrypted with deterministic AES-256 SIV, so the same plain key always
            // finds its entry; values use AES-256 GCM.
            prefs = EncryptedSharedPreferences.create(context, file_name, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            editor = prefs.edit();
            // Reached only after both the file and its editor were obtained, so prefs and editor
            // are set together.
            failed = false;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("PreferenceManager - openSharedPref - " + tryCount + " - " + e.getMessage()));
        }

        return failed;
    }

    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            initPrefs(VisionApplication.getInstance());
        }
        return editor;
    }

    /**
     * Returns null when groups is null or has no entry for id, because the resulting
     * NullPointerException is swallowed.
     */
    private String getGroupName(String id, Map<String, CreateEventGroup> groups) {
        String groupName = null;
        try {
            groupName = groups.get(id).name;
        } catch (Exception ignored) {
        }

        return groupName;
    }

    public String getInspectionStatus() {
        return getPrefs().getString("prefinspectionstatus", "");
    }

    public void setSubdomain(String subdomain) {
        getEditor().putString("subdomain", subdomain).apply();
    }

    public void setSurveyList(String surveyList) {
        getEditor().putString("prefsurveylist", surveyList).apply();
    }

    public ActivityScreen getActivityScreen() {
        // Reads the enum name written by setActivityScreen; with nothing stored it falls back to
        // StartInspection.
        String val = getPrefs().getString("prefactivitynav", ActivityScreen.StartInspection.toString());
        ActivityScreen screen;

        // Maps names back to the enum by hand. StartInspection and any unknown or null value fall
        // to the default branch, so a stored "Settings" yields StartInspection.
        switch (val == null ? "" : val) {
            case "Hello":
                screen = ActivityScreen.Hello;
                break;
            case "Onboarding":
                screen = ActivityScreen.Onboarding;
                break;
            case "Gallery":
                screen = ActivityScreen.Gallery;
                break;
            case "CreateInspection":
                screen = ActivityScreen.CreateInspection;
                break;
            default:
                screen = ActivityScreen.StartInspection;
        }

        return screen;
    }

    public void setAuth0Login(boolean value) {
        getEditor().putBoolean("auth0login", value).apply();
    }

    public String getLastName() {
        return getPrefs().getString("preflastname", "");
    }

    public void setAutoRequestPhotoTime(long autoRequestPhotoTime) {
        getEditor().putLong("prefautorequestphototime", autoRequestPhotoTime).apply();
    }

    public String getStringPref(String key) {
        // The "Init" default lets callers tell a key that was never written from one written as an
        // empty string.
        return getPrefs().getString(key, "Init");
    }

    /**
     * True once the app has gone to the background; the launcher screen then brings back the
     * existing screens instead of starting over.
     */
    public boolean isReturningFromBackground() {
        return getPrefs().getBoolean("returningfrombackground", false);
    }

    public void setReturningFromBackground(boolean value) {
        getEditor().putBoolean("returningfrombackground", value).apply();
    }

    public void setCaptureDialogHide(boolean value) {
        getEditor().putBoolean("prefcaptureddialoghide", value).apply();
    }

    /**
     * Returns the same value as isCaptureDialogHidden under a getter-style name.
     */
    public boolean getCaptureDialogHide() { return isCaptureDialogHidden(); }

    public boolean isCalloutVideoMax() {
        return getPrefs().getBoolean("PrefKeyCalloutVideoMax", false);
    }

    public void markPopupGalleryShown() {
        getEditor().putBoolean("prefpopupgallery", true).apply();
    }

    public String getPhoneNum() {
        return getPrefs().getString("prefphonenum", "");
    }

    public void setFirebaseLinkClicked(boolean value) {
        getEditor().putBoolean("firebaselinkclicked", value).apply();
    }

    /**
     * Builds gallery items from the JSON saved by setPhotoList, with BooleanTypeAdapter handling
     * Boolean fields.
     */
    public ArrayList<GalleryItem> getPhotoList() {
        ArrayList<GalleryItem> photos = new ArrayList<>();

        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder
                    .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
                    .create();

            String responseString = getPrefs().getString("prefphotolist", "");
            // With nothing stored the string is empty, Gson returns null and the items access
            // throws; the catch then returns an empty list.
            CreateEventGSON createEventGS = gson.fromJson(responseString, CreateEventGSON.class);

            // If an exception occurs part-way through, the items already added stay in the
            // returned list.
            for (CreateEventItem item : createEventGS.items) {
                String groupName = null;
                // Group names are looked up only for items with a non-empty group_id; other items,
                // and ids missing from the group map, get null.
                if (!AppUtils.isEmpty(item.group_id)) {
                    groupName = getGroupName(item.group_id, createEventGS.groups);
                }

                // A null accept_existing_images becomes false. The image limit comes from
                // AppConstants.maxImages rather than from the item.
                GalleryItem galleryItem = new GalleryItem(
                        item.type,
                        item.name,
                        item.question,
                        item.conditions,
                        item.condition_id,
                        item.id,
                        item.is_required,
                        item.accept_existing_images != null && item.accept_existing_images,
                        AppConstants.maxImages,
                        item.capture_max,
                        item.group_id,
                        groupName,
                        item.example_photo
                );

                photos.add(galleryItem);
            }
        } catch (Exception ignored) {

        }

        return photos;
    }

    public void setInspectionStatus(String status) {
        getEditor().putString("prefinspectionstatus", status).apply();
    }

    public void setLogout(boolean value) {
        getEditor().putBoolean("preflogout", value).apply();
    }

    public String getReferringLink() {
        return getPrefs().getString("prefreferringlink", "");
    }

    public void setCalloutVideoMax(boolean value) {
        getEditor().putBoolean("PrefKeyCalloutVideoMax", value).apply();
    }

    public boolean hasRequestedPhotos() {
        return getPrefs().getBoolean("prefrequestedphotos", false);
    }

    public void markPhotoListModalShown() {
        getEditor().putBoolean("prefphotolistmodal", true).apply();
    }

    /**
     * An empty stored string makes Gson return null without throwing, so this can return null.
     * Only a parse exception yields a fresh empty SkinGSON.
     */
    public SkinGSON getSkinJson() {
        SkinGSON skin;
        try {
            Gson gson = new Gson();
            String skinJson = getPrefs().getString("prefskinjson", "");
            skin = gson.fromJson(skinJson, SkinGSON.class);
        } catch (Exception e) {
            skin = new SkinGSON();
        }

        return skin;
    }

    public void markSubmitTooltipShown() {
        getEditor().putBoolean("prefsubmitinspectiontooltip", true).apply();
    }

    public String getSubdomain() {
        // Falls back to "vision-prod" only while the key was never written. After clearAll stores
        // an empty string, that empty string is returned instead.
        return getPrefs().getString("subdomain", "vision-prod");
    }

    public void setUhoh(boolean value) {
        getEditor().putBoolean("uhoh", value).apply();
    }

    /**
     * Parses the list saved by setSurveyList with plain Gson, without the Boolean adapter used for
     * the photo list. It keeps only type, name, question and id for each item, and empty or
     * malformed data gives an empty list.
     */
    public ArrayList<QuestionUtils> getSurveyItems() {
        ArrayList<QuestionUtils> questionUtilsList = new ArrayList<>();

        try {
            Gson gson = new Gson();
            String surveyList = getPrefs().getString("prefsurveylist", "");
            CreateEventGSON CreateEventGS = gson.fromJson(surveyList, CreateEventGSON.class);

            for (CreateEventItem item : CreateEventGS.items) {
                QuestionUtils questionUtils = new QuestionUtils(
                        item.type,
                        item.name,
                        item.question,
                        item.id
                );

                questionUtilsList.add(questionUtils);
            }
        } catch (Exception ignored) {

        }

        return questionUtilsList;
    }

    public String getEphemeralEnvUrl() {
        return getPrefs().getString("ephemeral_env_url", "");
    }

    public void setEphemeralEnvUrl(String ephemeralEnvUrl) {
        getEditor().putString("ephemeral_env_url", ephemeralEnvUrl).apply();
    }

    public String getSurveyList() {
        return getPrefs().getString("prefsurveylist", "");
    }

    public boolean isPhotoListModalShown() {
        return getPrefs().getBoolean("prefphotolistmodal", false);
    }

    public boolean isSubmitTooltipShown() {
        return getPrefs().getBoolean("prefsubmitinspectiontooltip", false);
    }

    public boolean getAuth0Login() {
        return getPrefs().getBoolean("auth0login", false);
    }

    public boolean isCaptureDialogHidden() {
        return getPrefs().getBoolean("prefcaptureddialoghide", false);
    }

    public boolean isFirebaseLinkClicked() {
        return getPrefs().getBoolean("firebaselinkclicked", false);
    }

    public boolean isLogout() {
        return getPrefs().getBoolean("preflogout", false);
    }

    public boolean isRatingRequested() {
        return getPrefs().getBoolean("ratingrequested", false);
    }

    public void setRequestedPhotos(boolean value) {
        getEditor().putBoolean("prefrequestedphotos", value).apply();
    }

    public void clearEphemeralEnvUrl() {
        // Stores an empty string instead of removing the key, so getEphemeralEnvUrl returns ""
        // just as when nothing was ever stored.
        setEphemeralEnvUrl("");
    }

    //MARK: - Extras
    public void resetPopups() {
        // Clears the flags set by markPopupGalleryShown and markPhotoListModalShown so both popups
        // can show again.
        getEditor().putBoolean("prefpopupgallery", false).apply();
        getEditor().putBoolean("prefphotolistmodal", false).apply();
    }

    /**
     * Overwrites values with empty strings, zero or false instead of removing keys, so getters
     * with other defaults, such as the branch token and subdomain, return those stored empty
     * values afterwards. App mode, answer count, gallery size, activity screen, the login and
     * logout flags, skin JSON, referring link, the street address, group id and the tooltip flag
     * are left as they are.
     */
    public void clearAll() {
        setBranchToken("");
        setAuth0Token("");
        setEventId(0);
        clearEphemeralEnvUrl();
        // Sets the API client's host to a fixed value in the same pass that clears the ephemeral
        // environment URL.
        ApiClient.getInstance().setApiHost("api.service.example");

        setFirstName("");
        setLastName("");
        setCustomerId("");
        setCustomerIdLabel("");
        setCustomerId2("");
        setCustomerId2Label("");
        setPhoneNum("");
        setEmail("");
        setEmailAddress("");
        setPhotoList("", false);
        setSurveyList("");

        setConsumerAddressLat("");
        setConsumerAddressLng("");
        setConsumerAddressAccuracy("");
        setSubdomain("");

        resetPopups();

        setUhoh(false);
        setCaptureDialogHide(false);
        setInspectionStatus("");
        setCalloutVideoMax(false);
    }

    public void setAnswerCount(int answerCount) {
        getEditor().putInt("prefanswercount", answerCount).apply();
    }

    public int getAnswerCount() {
        return getPrefs().getInt("prefanswercount", 0);
    }

    public void setAppMode(int appMode) {
        getEditor().putInt("prefappmode", appMode).apply();
    }

    public int getAppMode() {
        return getPrefs().getInt("prefappmode", 2);
    }

    public void setAuth0Token(String token) {
        getEditor().putString("prefauth0token", token).apply();
    }

    public String getAuth0Token() {
        return getPrefs().getString("prefauth0token", "");
    }

    public void setActivityScreen(ActivityScreen screen) {
        getEditor().putString("prefactivitynav", screen.toString()).apply();
    }

    public long getAutoRequestPhotoTime() {
        return getPrefs().getLong("prefautorequestphototime", 0);
    }

    public void setBranchToken(String token) {
        getEditor().putString("prefbranchtoken", token).apply();
    }

    public String getBranchToken() {
        // With no token stored, each call returns the current time in milliseconds as a string and
        // does not save it, so two calls can differ. After clearAll stores "", that empty string
        // is returned.
        return getPrefs().getString("prefbranchtoken", String.valueOf(System.currentTimeMillis()));
    }

    public void setConsumerAddress(String address) {
        getEditor().putString("consumer_address", address).apply();
    }

    /**
     * Returns null when no skin JSON is stored, when it parses to no skin object, or when the skin
     * has no name.
     */
    public String getSkinName() {
        String skinName = null;
        SkinGSON skinGS = getSkinJson();
        Skin skin = skinGS == null ? null : getSkinJson().skin;
        if (skin != null) {
            skinName = skin.name;
        }

        return skinName;
    }

    public void setConsumerAddressAccuracy(String accuracy) {
        getEditor().putString("consumer_address_accuracy", accuracy).apply();
    }

    public String getConsumerAddress() {
        return getPrefs().getString("consumer_address", "");
    }

    public void setConsumerAddressLat(String consumerAddressLat) {
        getEditor().putString("consumer_address_lat", consumerAddressLat).apply();
    }

    /**
     * Accuracy is stored as a string, so "12.5" gives 12.5f. An empty or non-numeric value makes
     * parseFloat throw and yields 0.0f.
     */
    public float getConsumerAddressAccuracy() {
        float value;
        try {
            String accuracyStr = getPrefs().getString("consumer_address_accuracy", "");
            value = Float.parseFloat(accuracyStr);
        } catch (Exception ignored) {
            value = 0.0f;
        }

        return value;
    }

    public void setConsumerAddressLng(String consumerAddressLng) {
        getEditor().putString("consumer_address_lng", consumerAddressLng).apply();
    }

    /**
     * Uses the same parsing rule as accuracy. The "" written by clearAll gives 0.0, so a latitude
     * of 0.0 cannot be told apart from a missing one.
     */
    public double getConsumerAddressLat() {
        double value;
        try {
            String latStr = getPrefs().getString("consumer_address_lat", "");
            value = Double.parseDouble(latStr);
        } catch (Exception ignored) {
            value = 0.0;
        }

        return value;
    }

    public void setCustomerId(String customerId) {
        getEditor().putString("prefcustomerId", customerId).apply();
    }

    /**
     * Same rule as latitude: an empty or unparsable longitude becomes 0.0.
     */
    public double getConsumerAddressLng() {
        double value;
        try {
            String lngStr = getPrefs().getString("consumer_address_lng", "");
            value = Double.parseDouble(lngStr);
        } catch (Exception ignored) {
            value = 0.0;
        }

        return value;
    }

    public void setCustomerId2(String customerId2) {
        getEditor().putString("prefcustomerId2", customerId2).apply();
    }

    public String getCustomerId() {
        return getPrefs().getString("prefcustomerId", "");
    }

    public void setCustomerId2Label(String customerId2Label) {
        getEditor().putString("prefcustomerId2Label", customerId2Label).apply();
    }

    public String getCustomerId2() {
        return getPrefs().getString("prefcustomerId2", "");
    }

    public void setCustomerIdLabel(String customerIdLabel) {
        getEditor().putString("prefcustomerIdLabel", customerIdLabel).apply();
    }

    public String getCustomerId2Label() {
        return getPrefs().getString("prefcustomerId2Label", "");
    }

    public void setEmail(String email) {
        getEditor().putString("prefemail", email).apply();
    }

    public String getCustomerIdLabel() {
        return getPrefs().getString("prefcustomerIdLabel", "");
    }

    public void setEmailAddress(String emailAddress) {
        getEditor().putString("prefemailaddress", emailAddress).apply();
    }

    /**
     * The id is stored as text, so getEventId returns a string and getEventIdInt parses it back.
     */
    public void setEventId(int eventId) {
        getEditor().putString("prefeventid", String.valueOf(eventId)).apply();
    }

    public String getEmail() {
        return getPrefs().getString("prefemail", "");
    }

    public void setFirstName(String firstName) {
        getEditor().putString("preffirstname", firstName).apply();
    }

    public String getEmailAddress() {
        return getPrefs().getString("prefemailaddress", "");
    }

    public void setGallerySize(int gallerySize) {
        getEditor().putInt("prefgallerysize", gallerySize).apply();
    }

    public String getEventId() {
        return getPrefs().getString("prefeventid", "");
    }

    /**
     * Returns 0 both for a stored "0", which clearAll writes, and for an empty or non-numeric
     * value; for example, "" throws NumberFormatException and becomes 0.
     */
    public int getEventIdInt() {
        int eventId;

        try {
            eventId = Integer.parseInt(getEventId());
        } catch (Exception ignored) {
            eventId = 0;
        }

        return eventId;
    }

    public void setGroupId(String groupId) {
        getEditor().putString("prefgroupId", groupId).apply();
    }

    public String getFirstName() {
        return getPrefs().getString("preffirstname", "");
    }

    public void setLastName(String lastName) {
        getEditor().putString("preflastname", lastName).apply();
    }

    /**
     * Writes under any key the caller gives, so it can overwrite a named key above;
     * putValue("subdomain", x) acts like setSubdomain(x). getStringPref reads such values back.
     */
    public void putValue(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * Joins the parts with one space even when a part is empty, so with neither name stored the
     * result is a single space.
     */
    public String getFullName() {
        return getFirstName() + " " + getLastName();
    }

    public void setPhoneNum(String phoneNum) {
        getEditor().putString("prefphonenum", phoneNum).apply();
    }

    public int getGallerySize() {
        return getPrefs().getInt("prefgallerysize", 0);
    }

    /**
     * Stores the raw JSON that getPhotoList and getGroups later parse.
     */
    public void setPhotoList(String photoList, boolean requestDemo) {
        getEditor().putString("prefphotolist", photoList).apply();
    }

    public String getGroupId() {
        return getPrefs().getString("prefgroupId", "");
    }

    public void setReferringLink(String link) {
        getEditor().putString("prefreferringlink", link).apply();
    }

    /**
     * Parses the same photo-list JSON as getPhotoList and returns its group map. An empty string
     * or bad JSON ends in an exception that gives null instead of an empty map, so callers must
     * check for null.
     */
    public Map<String, CreateEventGroup> getGroups() {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder
                    .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
                    .create();

            String responseString = getPrefs().getString("prefphotolist", "");
            CreateEventGSON CreateEventGSON = gson.fromJson(responseString, CreateEventGSON.class);

            return CreateEventGSON.groups;

        } catch (Exception e) {
            return null;
        }
    }

    public void setSkinJson(String skin) {
        getEditor().putString("prefskinjson", skin).apply();
    }

    public void setStartTime() {
        // Records the current wall-clock time in milliseconds.
        getEditor().putLong("prefstarttime", System.currentTimeMillis()).apply();
    }
}
