package lens.signing;

import com.ralvevex.lenssdksecurity.data.ValidityType;

/**
 * Maps a validity type to the storage name used for its certificate or device key; both maps
 * return an empty string for any value they don't handle.
 */
public final class ValidityNames {
    public static String certificateName(final ValidityType v) {
        switch (v) {
            case ShortValidity -> { return "ShortValidityCertificate"; }
            case LongValidity -> { return "LongValidityCertificate"; }
        }
        return "";
    }

    public static String deviceKeyName(final ValidityType v) {
        switch (v) {
            case ShortValidity -> { return "ShortValidityDeviceKey"; }
            case LongValidity -> { return "LongValidityDeviceKey"; }
        }
        return "";
    }
}
