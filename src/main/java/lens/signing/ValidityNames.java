/*
 * Maps each ValidityType to fixed alias strings for its certificate and its device key. Any other
 * value gets an empty string, and a null type throws NullPointerException in the switch.
 */
package lens.signing;

import com.ralvevex.lenssdksecurity.data.ValidityType;

public final class ValidityNames {
    public static String certificateAlias(final ValidityType v) {
        switch (v) {
            case ShortValidity -> { return "ShortValidityCertificate"; }
            case LongValidity -> { return "LongValidityCertificate"; }
        }
        return "";
    }

    public static String keyAlias(final ValidityType v) {
        switch (v) {
            case ShortValidity -> { return "ShortValidityDeviceKey"; }
            case LongValidity -> { return "LongValidityDeviceKey"; }
        }
        return "";
    }
}
