/*
 * Supplies a Play Integrity token request. The cloud project number is parsed from MemStoreSDK's
 * stored id, and a non-numeric id makes cloudProjectNumber throw NumberFormatException. The nonce
 * is the attestor's enrollHash.
 */
package lens.signing;

import android.net.Network;

import com.ralvevex.lenssdksecurity.PlayIntegrityAttestor;
import com.ralvevex.lenssdksecurity.data.MemStoreSDK;

import com.google.android.play.core.integrity.IntegrityTokenRequest;

public final class SdkInfoProvider extends IntegrityTokenRequest {
    public final PlayIntegrityAttestor sdkConfig;

    public SdkInfoProvider(PlayIntegrityAttestor config) {
        this.sdkConfig = config;
    }

    public final Network network() {
        return null;
    }

    @Override
    public final Long cloudProjectNumber() {
        return Long.parseLong(MemStoreSDK.getInstance().getPlayIntegrityProjectId());
    }

    @Override
    public final String nonce() {
        return this.sdkConfig.enrollHash;
    }
}
