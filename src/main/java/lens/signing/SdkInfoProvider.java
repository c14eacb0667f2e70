package lens.signing;

import android.net.Network;

import com.ralvevex.lenssdksecurity.PlayIntegrityAttestor;
import com.ralvevex.lenssdksecurity.data.MemStoreSDK;

/**
 * Supplies the network, project number and enroll hash to the base class.
 */
public final class SdkInfoProvider extends q9.c_2 {
    public final PlayIntegrityAttestor sdkConfig;

    public SdkInfoProvider(PlayIntegrityAttestor config) {
        this.sdkConfig = config;
    }

    @Override
    public final Network a() {
        // Null means no specific network is chosen.
        return null;
    }

    @Override
    public final Long b() {
        // The project id must be a decimal string, or this throws NumberFormatException.
        return Long.parseLong(MemStoreSDK.getInstance().getPlayIntegrityProjectId());
    }

    @Override
    public final String c() {
        return this.sdkConfig.enrollHash;
    }
}
