/*
 * Keeps a JSON list of activity records in SharedPreferences under two keys, a live cache
 * ("activities_key") and a pending-send batch, and moves entries between them. updateActivities is
 * synchronized and picks its action by mode. Mode 0 appends one record to the cache and stamps
 * lastModified. Mode 1 merges the cache into the pending batch, clears the cache and returns the
 * batch. Mode 2 clears the pending batch. prefs must be set by the caller first; while it is null,
 * updateActivities does nothing and returns null.
 */
package lens.signing;

import android.content.SharedPreferences;

import com.ralvevex.lenssdksecurity.data.ActivitiesData;
import com.ralvevex.lenssdksecurity.data.ActivityData;

import java.util.Date;

public final class ActivityStore {
    /**
     * Lazily created singleton; volatile lets the double-checked lock in getInstance publish a
     * fully built object.
     */
    public static volatile ActivityStore instance = null;
    /**
     * This class never assigns it, so putString throws NullPointerException if it is still null.
     */
    public SharedPreferences prefs;

    public static ActivityStore getInstance() {
        if (instance == null) {
            synchronized (ActivityStore.class) {
                if (instance == null) {
                    instance = new ActivityStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the merged pending batch only for mode 1; modes 0 and 2, any other value, and any
     * caught exception all return null.
     */
    public synchronized ActivitiesData updateActivities(int mThreadID, ActivityData mData) {
        ActivitiesData mTransaction = null;
        try {
            if (prefs != null) {
                // A missing or unparsable cache leaves actData as a new empty list, so the record
                // starts a fresh list.
                if (mThreadID == 0) {
                    ActivitiesData actData = new ActivitiesData();
                    try {
                        String actString = prefs.getString("activities_key", "");
                        if (!SecurityUtils.isNullOrEmpty(actString)) {
                            actData = SecurityUtils.createGson().fromJson(actString, ActivitiesData.class);
                        }
                    } catch (Exception ignored) {
                    }
                    actData.activities.add(mData);
                    String dataV = SecurityUtils.createGson().toJson(actData, ActivitiesData.class);
                    putString("activities_key", dataV);
                    long lnow = new Date(System.currentTimeMillis()).getTime();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("lastModified", lnow);
                    editor.apply();
                }
                if (mThreadID == 1) {
                    ActivitiesData actData = new ActivitiesData();
                    try {
                        String actString = prefs.getString("activities_pending_send_key", "");
                        if (!SecurityUtils.isNullOrEmpty(actString)) {
                            actData = SecurityUtils.createGson().fromJson(actString, ActivitiesData.class);
                        }
                    } catch (Exception ignored) {
                    }

                    ActivitiesData cacheData = new ActivitiesData();
                    try {
                        String actString = prefs.getString("activities_key", "");
                        if (!SecurityUtils.isNullOrEmpty(actString)) {
                            cacheData = SecurityUtils.createGson().fromJson(actString, ActivitiesData.class);
                        }
                    } catch (Exception ignored) {
                    }

                    if (cacheData != null) {
                        if (cacheData.activities != null && cacheData.activities.size() > 0) {
                            actData.activities.addAll(cacheData.activities);
                        }
                    }

                    // Writes only when something is queued, so with both keys empty neither is
                    // rewritten. Example: pending [a] and cache [b, c] give pending [a, b, c] and
                    // an empty cache. The cache is cleared so those items are not merged in again
                    // on the next call.
                    if (!actData.activities.isEmpty()) {
                        String dataV = SecurityUtils.createGson().toJson(actData, ActivitiesData.class);
                        putString("activities_pending_send_key", dataV);
                        putString("activities_key", "");
                    }

                    mTransaction = actData;
                }
                // Empties the pending key, so the next mode-1 call returns only what the cache
                // holds by then.
                if (mThreadID == 2) {
                    putString("activities_pending_send_key", "");
                }
            }
        } catch (Exception ignored) {
        }
        return mTransaction;
    }

    /**
     * apply queues the disk write in the background, while reads through prefs see the new value
     * at once.
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
