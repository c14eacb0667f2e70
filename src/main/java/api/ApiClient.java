/*
 * Holds the app-wide backend settings: one lazily created ApiClient gives the host, builds each
 * endpoint URL by appending a path template to getBaseUrl, and hands out one shared OkHttpClient.
 * Every URL getter recomputes the root, so a change to the host or to the ephemeral address
 * preference shows in the next URL built. The static current* fields are plain shared state,
 * written together by updateInspectionInfo and read anywhere without locking. localAddress can
 * redirect any URL to a local address through a system property.
 */
package api;

import java.util.concurrent.TimeUnit;

import app.analytics.PreferenceManager;
import app.upload.AppUtils;
import okhttp3.OkHttpClient;

/**
 * The backend's addresses and the one HTTP client the jobs share. Paths are templates whose
 * :eventId, :listItemId, :lensId, :subdomain, :platform and :version parts the jobs replace.
 */
public class ApiClient {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built client to
     * other threads.
     */
    private static volatile ApiClient instance;

    // The inspection the app works on, kept for the support screens.
    public static String currentEventId = "";
    public static String currentEventUniqueId = "";
    public static String currentCustomerId = "";
    public static String currentCustomerName = "";
    public static String currentUserEmail = "";
    public static String currentUserPhone = "";

    private String apiHost = "api.service.example";
    private OkHttpClient httpClient;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public static ApiClient get() {
        return getInstance();
    }

    /**
     * The token argument is stored as currentEventUniqueId, and all six fields are replaced on
     * every call, with no check for null.
     */
    public static void updateInspectionInfo(String eventId, String token, String fullName, String customerId, String phone, String email) {
        currentEventId = eventId;
        currentEventUniqueId = token;
        currentCustomerName = fullName;
        currentCustomerId = customerId;
        currentUserPhone = phone;
        currentUserEmail = email;
    }

    /**
     * The help-note screen's pending result is dropped with the screen; the client keeps none.
     */
    public static void nullifyUploadNoteCallback() {
    }

    public void setBaseUrl(String host) {
        setApiHost(host);
    }

    public void setApiHost(String host) {
        this.apiHost = host;
    }

    public String getPrimaryHost() {
        return apiHost;
    }

    /**
     * A fixed host that neither setApiHost nor the preferences change.
     */
    public String getSecondaryHost() {
        return "api.example";
    }

    /**
     * The API root. An ephemeral environment address in the preferences wins over the host, and
     * the host setting (see {@link #localAddress(String)}) may place the host on this machine.
     */
    public String getBaseUrl() {
        String ephemeral = PreferenceManager.getInstance().getEphemeralEnvUrl();
        String base = AppUtils.isEmpty(ephemeral) ? "https://" + apiHost : ephemeral;
        return localAddress(base) + "/v1/";
    }

    public String getSessionCheckUrl() { return getBaseUrl() + "session"; }

    public String getUpdateCheckUrl() { return getBaseUrl() + "versions/:platform/:version"; }

    public String getEventUrl() { return getBaseUrl() + "events/:eventId"; }

    public String getEventsUrl() { return getBaseUrl() + "events/:eventId/lists"; }

    public String getVisionStatusUrl() { return getBaseUrl() + "events/:eventId/status"; }

    public String getFinishedEventUrl() { return getBaseUrl() + "events/:eventId/finish"; }

    public String getAnswerUrl() { return getBaseUrl() + "events/:eventId/answers/:listItemId"; }

    public String getGeneralNoteUrl() { return getBaseUrl() + "events/:eventId/notes"; }

    public String getAddPhotosNoteUrl() { return getBaseUrl() + "events/:eventId/notes/add-photos"; }

    public String getUploadUrl() { return getBaseUrl() + "events/:eventId/media"; }

    public String getLensAssignUrl() { return getBaseUrl() + "events/:eventId/media/:lensId"; }

    public String getCommentUrl() { return getBaseUrl() + "events/:eventId/media/:lensId/comment"; }

    public String getPhotoListUrl() { return getBaseUrl() + "events/:eventId/media/:lensId/photo-list"; }

    public String getCreateSiiEventUrl() { return getBaseUrl() + "sii/events"; }

    public String getSubdomainUrl() { return getBaseUrl() + "skins/:subdomain"; }

    public String getAuthScheme() { return "vision"; }

    public String getScheme() { return getAuthScheme(); }

    public String getAudience() { return "https://" + apiHost + "/"; }

    /**
     * Synchronized on the ApiClient, so concurrent first calls build only one client; later calls
     * return it, and the certificate pinner is built only once.
     */
    public synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .certificatePinner(AppUtils.buildCertificatePinner())
                    .build();
        }
        return httpClient;
    }

    /**
     * The host setting: the system property "vision.hosts" maps host names to addresses on this
     * machine, as "host=http://127.0.0.1:port,host2=...". A URL on a listed host is rewritten to
     * that address; any other URL is returned as it is. Unset on a device.
     */
    public static String localAddress(String url) {
        // With the property unset, the split yields one empty entry, which has no "=" and is
        // skipped, so the URL comes back unchanged.
        String hosts = System.getProperty("vision.hosts", "");
        for (String entry : hosts.split(",")) {
            int eq = entry.indexOf('=');
            // Also skips entries that have nothing before the "=".
            if (eq <= 0) {
                continue;
            }
            String host = entry.substring(0, eq).trim();
            // The host is quoted so its dots match literally. The lookahead needs a "/" or the end
            // of the URL after the host and optional port, so a longer host name that merely
            // starts with this one does not match.
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("^[a-z]+://" + java.util.regex.Pattern.quote(host) + "(:\\d+)?(?=/|$)")
                    .matcher(url);
            if (m.find()) {
                return entry.substring(eq + 1).trim() + url.substring(m.end());
            }
        }
        return url;
    }
}
