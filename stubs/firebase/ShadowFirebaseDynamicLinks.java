/*
 * Stand-in for Google Play services' dynamic-link service, for runs and tests on this machine (not
 * part of the app). The served firebase-dynamic-links asks that service (absent here) for the
 * pending link of an intent, so every call fails. This Robolectric shadow answers the way the
 * service does for an app opened without a Firebase link: no pending link, and the link data that a
 * Firebase link carries in the intent (the DYNAMIC_LINK_DATA extra) unpacked as the library does.
 * Registered in robolectric.properties.
 */
package firebase;

import android.content.Intent;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.firebase.dynamiclinks.internal.zze")
public class ShadowFirebaseDynamicLinks {

    public static final String EXTRA_LINK_DATA = "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA";

    @Implementation
    protected Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        byte[] data = intent == null ? null : intent.getByteArrayExtra(EXTRA_LINK_DATA);
        if (data == null) {
            // Answers without asking Google Play services, where the library asks the service for
            // a link pending from the install.
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(
                SafeParcelableSerializer.deserializeFromBytes(data, DynamicLinkData.CREATOR)));
    }
}
