/*
 * Reads an SDK extension version through a nested object used only on Android 11 and above; older
 * versions report 0.
 */
package sdk.extensions

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

object SdkExtensions2 {
    val extensionVersion: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Api30Extensions.extensionVersion
        } else {
            0
        }

    @RequiresApi(Build.VERSION_CODES.R)
    private object Api30Extensions {
        val extensionVersion: Int
            get() = SdkExtensions.getExtensionVersion(1000000)
    }
}
