/*
 * Implements MediaSigner over the unprefixed LibC2PA native functions, passing the context handle
 * made in the constructor with every native call. The setters that make a native call return this
 * so calls can be chained, and close releases the handle. The structure matches
 * FilenameNativeSigner, but this class calls a separate set of native entry points.
 */
package lens.signing;

import com.ralvevex.lenssdksecurity.LibC2PA;

public final class NativeSigner implements MediaSigner {
    /**
     * Native context handle; once close releases it, the object should no longer be used.
     */
    public final long contextHandle;

    public NativeSigner() {
        this.contextHandle = LibC2PA.createContext();
    }

    @Override
    public byte[] getTsaRequest() {
        return LibC2PA.getTsaRequest(contextHandle);
    }

    @Override
    public byte[] getToBeSigned() {
        return LibC2PA.getToBeSigned(contextHandle);
    }

    /**
     * Passes the bytes with the same handle, so the result depends on what the earlier setters
     * configured on that context.
     */
    @Override
    public byte[] signMedia(final byte[] originalBytes) {
        return LibC2PA.signMedia(contextHandle, originalBytes);
    }

    @Override
    public void close() {
        LibC2PA.destroyContext(contextHandle);
    }

    /**
     * Passed through unchanged; the Java side does not check element types.
     */
    @Override
    public MediaSigner setCertificateChain(final Object[] certChain) {
        LibC2PA.setCertificateChain(contextHandle, certChain);
        return this;
    }

    @Override
    public MediaSigner setMedia(final byte[] originalBytes) {
        LibC2PA.setMedia(contextHandle, originalBytes);
        return this;
    }

    @Override
    public MediaSigner setInstanceId(final String instanceId) {
        LibC2PA.setInstanceId(contextHandle, instanceId);
        return this;
    }

    /**
     * Passes false; this class cannot re-enable the boxes-hash option.
     */
    @Override
    public MediaSigner disableBoxesHash() {
        LibC2PA.setUseBoxesHash(contextHandle, false);
        return this;
    }

    @Override
    public MediaSigner setClaimGeneratorInfo(final String claimGeneratorInfo) {
        LibC2PA.setClaimGeneratorInfo(contextHandle, claimGeneratorInfo);
        return this;
    }

    @Override
    public MediaSigner setMediaTitle(final String mediaTitle) {
        LibC2PA.setMediaTitle(contextHandle, mediaTitle);
        return this;
    }

    @Override
    public MediaSigner setCertificate(final byte[] certDer) {
        LibC2PA.setCertificate(contextHandle, certDer);
        return this;
    }

    @Override
    public MediaSigner setTsaResponse(final byte[] tsaDer) {
        LibC2PA.setTsaResponse(contextHandle, tsaDer);
        return this;
    }

    @Override
    public MediaSigner addAssertion(final String label, final String json) {
        LibC2PA.addAssertion(contextHandle, label, json);
        return this;
    }

    @Override
    public MediaSigner setOriginal(final byte[] x) {
        LibC2PA.setOriginal(contextHandle, x);
        return this;
    }

    @Override
    public MediaSigner setProvidedThumbnailAssertion(final byte[] bytes) {
        return null;
    }

    @Override
    public MediaSigner addCustomAssertion(final String label, final String json) {
        LibC2PA.addCustomAssertion(contextHandle, label, json);
        return this;
    }

    /**
     * ES256 is the only algorithm name this class can pass to the native setter.
     */
    @Override
    public MediaSigner setEs256Algorithm() {
        LibC2PA.setSigningAlgorithm(contextHandle, "ES256");
        return this;
    }
}
